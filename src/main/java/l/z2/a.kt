package l.z2

import l.h0

@Target(
    AnnotationTarget.CLASS, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY,
    AnnotationTarget.CONSTRUCTOR, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER
)
/**
 * Kept at runtime so the name can be read through reflection.
 */
@Retention(AnnotationRetention.RUNTIME)
@h0
annotation class a(val name: String)
