/*
 * Empty singleton object that declares no members, so it holds no state and has no behavior.
 */
package pay.dialog

object InstanceHolder
