/*
 * Ad presenter with no logic of its own; registerModel hands BasePresenter the AdModel class to
 * use as its model.
 */
package ad.mvp.presenter

import ad.mvp.contract.AdContract
import ad.mvp.model.AdModel
import app.mvp.presenter.BasePresenter

class AdPresenter :
        BasePresenter<AdContract.IView, AdContract.IModel>(),
        AdContract.IPresenter {

    override fun registerModel(): Class<AdModel> {
        return AdModel::class.java
    }


}
