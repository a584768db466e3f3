/*
 * Base presenter that keeps its view and a model built from registerModel. It forwards create and
 * destroy to the model and drops both references on destroy.
 */
package app.mvp.presenter

import mvp.base.kt.presenter.MvpLifecycle
import app.mvp.core.MvpPresenter
import app.mvp.core.MvpView

abstract class BasePresenter<V : MvpView, M : MvpLifecycle> : MvpPresenter, PresenterContract<V, M> {
    private var view: V? = null
    private var model: M? = null

    @Throws(IllegalAccessException::class, InstantiationException::class)
    override fun attachView(mvpView: MvpView) {
        this.view = mvpView as V
        // Uses the model class's no-arg constructor. attachView must run before onCreate, which
        // dereferences model with !!.
        this.model = registerModel().newInstance()
    }

    override fun getModel(): M? {
        return model
    }

    override fun getView(): V? {
        return view
    }

    override fun onStart() {
    }

    override fun onCreate() {
        model!!.onCreate()
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    override fun onStop() {
    }

    /**
     * A second call does nothing, because both fields are already null.
     */
    override fun onDestroy() {
        if (model != null) {
            model!!.onDestroy()
            model = null
        }
        if (view != null) {
            view = null
        }
    }
}
