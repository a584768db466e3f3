/*
 * Declares the create and destroy callbacks that lifecycle-aware implementers provide.
 */
package mvp.base.kt.presenter

interface MvpLifecycle {

    fun onCreate()

    fun onDestroy()

}
