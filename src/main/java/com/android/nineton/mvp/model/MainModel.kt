/*
 * Fetches the module list from the API service that ApiFactory builds, passing the Observable
 * through applySchedulers before the presenter subscribes.
 */
package com.android.nineton.mvp.model

import app.api.ApiFactory
import app.cocos.model.ApiService
import app.mvp.base.BaseLifecycle
import com.android.nineton.mvp.contract.MainContract
import com.valmevik.box.corelibrary.utils.applySchedulers

class MainModel : BaseLifecycle(), MainContract.IModel {

    override fun getModules() = ApiFactory.create(ApiService::class.java).getModules().applySchedulers()
}
