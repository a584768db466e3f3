/*
 * Builds the view/name pairs for a shared-element transition. The system bar backgrounds come
 * first, then the caller's pairs.
 */
package app.common

import android.app.Activity
import android.view.View
import androidx.core.util.Pair

/**
 * The participants of a shared-element transition: the navigation bar background (and the status
 * bar background when asked) go along with the given views, so they don't flash over the
 * animation.
 */
object TransitionHelper {

    fun sharedElements(activity: Activity, includeStatusBar: Boolean, vararg others: Pair<View, String>): Array<Pair<View, String>> {
        val decor = activity.window.decorView
        val participants = ArrayList<Pair<View, String>>()
        if (includeStatusBar) {
            // A bar view that is not found is left out, and each bar is paired with its own
            // transition name.
            decor.findViewById<View>(android.R.id.statusBarBackground)?.let { participants.add(Pair(it, it.transitionName)) }
        }
        decor.findViewById<View>(android.R.id.navigationBarBackground)?.let { participants.add(Pair(it, it.transitionName)) }
        participants.addAll(others)
        return participants.toTypedArray()
    }
}
