package meta.annotations

/**
 * 类型注解
 */
@Suppress("unused")
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.TYPE)
annotation class TypeMarker
