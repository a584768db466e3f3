/*
 * Callback for video loads: a general success, an error with an optional message, and a separate
 * video-loaded success.
 */
package app.callback

interface VideoLoadCallback {

    fun onSuccess()

    fun onError(message: String?)

    fun onVideoLoadSuccess()
}
