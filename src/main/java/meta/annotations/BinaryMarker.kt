/*
 * Marks type usages and is kept in compiled output, but is not visible through reflection.
 */
package meta.annotations

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.TYPE)
annotation class BinaryMarker
