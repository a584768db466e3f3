/*
 * Sends a contribution through one Rx chain: the upload runs first, then the model call, scheduled
 * by applySchedulers and bound to the view's lifecycle. The view shows loading before the chain
 * starts. It is asked to hide the loading on success and on a response error.
 */
package login.mvp.presenter

import app.net.dao.ErrorHandleSubscriber
import app.upload.UploadManager
import com.valmevik.box.corelibrary.bean.EmptyBean
import com.valmevik.box.corelibrary.bean.UploadBean
import com.valmevik.box.corelibrary.utils.applySchedulers
import com.valmevik.box.corelibrary.utils.bindToLifecycle
import com.valmevik.box.corelibrary.utils.imageType
import login.mvp.contract.ContributionContract
import login.mvp.model.ContributionModel
import app.mvp.presenter.BasePresenter

class ContributionPresenter : BasePresenter<ContributionContract.IView, ContributionContract.IModel>(), ContributionContract.IPresenter {
    override fun registerModel(): Class<ContributionModel> = ContributionModel::class.java

    /**
     * The chosen images are uploaded first; their addresses, joined by ",", go with the title and
     * the music.
     */
    override fun submitContribution(title: String, imgs: MutableList<String>, music: String) {
        val view = getView() ?: return
        view.showLoading()
        // Each path is uploaded with the type that imageType() derives from it. flatMap starts the
        // model call only once the upload emits its URLs; for example, uploads returning "a" and
        // "b" send "a,b".
        UploadManager(UploadManager.TYPE_STATIC_IMAGE).uploadFiles(imgs.map { UploadBean(it, it.imageType()) }, true)
            .flatMap { urls -> getModel()!!.contribute(title, urls.joinToString(","), music) }
            .applySchedulers().bindToLifecycle(view)
            .subscribe(object : ErrorHandleSubscriber<EmptyBean>() {
                override fun onResult(data: EmptyBean?) {
                    // The view is fetched again because it may have detached while the upload ran;
                    // a detached view is simply skipped.
                    getView()?.hideLoading()
                    getView()?.onContributeSuccess()
                }

                override fun onRspError(code: Int, msg: String?, showToast: Boolean) {
                    super.onRspError(code, msg, showToast)
                    getView()?.hideLoading()
                }
            })
    }
}
