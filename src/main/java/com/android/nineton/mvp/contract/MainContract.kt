/*
 * Ties together the main screen's MVP pieces: the model fetches the module list as an Observable
 * of the API envelope, the presenter drives the request, and the view receives the unwrapped Info
 * list.
 */
package com.android.nineton.mvp.contract

import app.cocos.model.Info
import app.cocos.model.ModuleBean
import app.mvp.core.MvpPresenter
import app.mvp.core.MvpView
import com.valmevik.box.corelibrary.bean.BaseResponse
import io.reactivex.Observable
import mvp.base.kt.presenter.MvpLifecycle

interface MainContract {

    interface IModel : MvpLifecycle {
        fun getModules(): Observable<BaseResponse<ModuleBean>>
    }

    interface IPresenter : MvpPresenter

    interface IView : MvpView {
        fun showModules(infos: List<Info>)
    }
}
