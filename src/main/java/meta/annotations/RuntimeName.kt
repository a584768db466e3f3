/*
 * An annotation that attaches a name string to a class, function, property, constructor or
 * accessor, and is listed in generated documentation.
 */
package meta.annotations

@Target(
    AnnotationTarget.CLASS, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY,
    AnnotationTarget.CONSTRUCTOR, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER
)
/**
 * Kept at runtime so the name can be read through reflection.
 */
@Retention(AnnotationRetention.RUNTIME)
@MustBeDocumented
annotation class RuntimeName(val name: String)
