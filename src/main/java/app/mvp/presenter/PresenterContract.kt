/*
 * Gives the presenter its view and model; registerModel names the model class to instantiate.
 */
package app.mvp.presenter

import mvp.base.kt.presenter.MvpLifecycle
import app.mvp.core.MvpView

interface PresenterContract<V : MvpView, M : MvpLifecycle> {

    fun getView(): V?

    fun getModel(): M?
    fun registerModel(): Class<out M>
}
