/*
 * Returns a Context from the presenter's view: a Fragment's activity or the Activity itself. Any
 * other view raises IllegalStateException.
 */
package app.mvp.presenter

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment

fun PresenterContract<*, *>.getContextEx(): Context {
    when (getView()) {
        is Fragment -> return (getView() as Fragment).activity!!
        is Activity -> return (getView() as Activity)
        else -> error("the mvp.presenter not found context")
    }
}
