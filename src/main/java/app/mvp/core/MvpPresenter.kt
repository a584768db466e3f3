/*
 * Lifecycle hooks that the view forwards to its presenter after attachView, in the order of the
 * Android lifecycle.
 */
package app.mvp.core

/**
 * A presenter is attached to its view once, then follows the view's lifecycle.
 */
interface MvpPresenter {

    fun attachView(mvpView: MvpView)

    fun onCreate()

    fun onStart()

    fun onResume()

    fun onPause()

    fun onStop()

    fun onDestroy()
}
