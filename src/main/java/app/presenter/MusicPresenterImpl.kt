/*
 * Music presenter that only reports MusicModelImpl as its model class through registerModel.
 */
package app.presenter

import app.contract.MusicContract
import app.model.MusicModelImpl
import app.mvp.presenter.BasePresenter

class MusicPresenterImpl : BasePresenter<MusicContract.IView, MusicContract.IModel>(), MusicContract.IPresenter {

    override fun registerModel(): Class<MusicModelImpl> = MusicModelImpl::class.java

}
