/*
 * Receives a Context when something attaches to it and again on detach.
 */
package app.storage

import android.content.Context

interface ContextLifecycle {

    fun onAttach(context: Context)

    fun onDetach(context: Context)

}
