/*
 * Fetches the modules once, when the presenter is created, and passes their list to the view.
 */
package com.android.nineton.mvp.presenter

import app.cocos.model.ModuleBean
import app.mvp.presenter.BasePresenter
import app.net.dao.ErrorHandleSubscriber
import com.android.nineton.mvp.contract.MainContract
import com.android.nineton.mvp.model.MainModel

/**
 * Loads the module list (GET /test) and hands it to the view.
 */
class MainPresenter : BasePresenter<MainContract.IView, MainContract.IModel>(), MainContract.IPresenter {

    override fun registerModel() = MainModel::class.java

    override fun onCreate() {
        super.onCreate()
        // When getModel() returns null, no request is made.
        getModel()?.getModules()?.subscribe(object : ErrorHandleSubscriber<ModuleBean>() {
            override fun onResult(t: ModuleBean?) {
                // A null result, or a view that is already gone, leaves the screen unchanged.
                t?.let { getView()?.showModules(it.list) }
            }
        })
    }
}
