/*
 * Callback pair reporting whether a load succeeded or failed.
 */
package app.callback

interface LoadCallback {
    fun onSuccess()

    fun onFailure()
}
