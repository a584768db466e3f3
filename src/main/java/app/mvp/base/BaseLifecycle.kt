/*
 * Gives models no-op onCreate and onDestroy and tags them with LifecycleMarker.
 */
package app.mvp.base

import mvp.base.kt.presenter.MvpLifecycle

abstract class BaseLifecycle : MvpLifecycle, LifecycleMarker {

    override fun onCreate() {

    }

    override fun onDestroy() {

    }
}
