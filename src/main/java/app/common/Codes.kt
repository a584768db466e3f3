/*
 * Holds a single compile-time string constant, shared as Codes.code.
 */
package app.common

object Codes {

    const val code: String = "214356"
}
