package meta.annotations

/**
 * 属性,字段注解
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.PROPERTY)
annotation class SourceRetainedMarker
