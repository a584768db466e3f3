package meta.annotations

/**
 * 类型注解
 */
@Suppress("unused")
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
annotation class ClassTypeAnnotation
