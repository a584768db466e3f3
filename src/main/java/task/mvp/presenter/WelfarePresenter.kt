/*
 * Each call runs only when both the repository model and the view exist, binds its request to the
 * view, and reports through view methods. loadTasks shows no loading dialog and reports failure as
 * loadFail for page 1. completeTask and receiveReward show loading first and hide it on both
 * success and error, so the dialog is never left up after an answer.
 */
package task.mvp.presenter

import app.mvp.presenter.BasePresenter
import app.net.dao.ErrorHandleSubscriber
import app.task.contract.WelfareContract
import app.task.repository.WelfareRepository
import com.valmevik.box.corelibrary.bean.CompleteTaskBean
import com.valmevik.box.corelibrary.utils.bindView
import com.valmevik.box.corelibrary.utils.ifNotNull
import task.bean.ReceiveBean
import task.bean.TaskResponse

/**
 * Loads the task list into the welfare screen; completing and receiving show the loading dialog
 * and, when refused, the server's message.
 */
class WelfarePresenter : BasePresenter<WelfareContract.WelfareView, WelfareContract.WelfareModel>(),
    WelfareContract.WelfarePresenter {

    override fun registerModel(): Class<WelfareRepository> = WelfareRepository::class.java

    override fun loadTasks() {
        ifNotNull(getModel(), getView()) { model, view ->
            model.fetchTasks().bindView(view).subscribe(object : ErrorHandleSubscriber<TaskResponse>() {
                override fun onResult(data: TaskResponse?) {
                    data?.let { view.showTasks(it) }
                }

                override fun onRspError(code: Int, msg: String?, showToast: Boolean) {
                    super.onRspError(code, msg, showToast)
                    // The task list has no paging, so a failure is always reported as page 1.
                    view.loadFail(msg ?: "", 1)
                }
            })
        }
    }

    override fun completeTask(id: Int, isCompleting: Boolean) {
        ifNotNull(getModel(), getView()) { model, view ->
            view.showLoading()
            // isCompleting is passed unchanged to the model.
            model.completeTask(id, isCompleting).bindView(view).subscribe(object : ErrorHandleSubscriber<CompleteTaskBean>() {
                override fun onResult(data: CompleteTaskBean?) {
                    view.hideLoading()
                    // hideLoading comes before the null check, so a success with no data still
                    // closes the loading dialog.
                    data?.let { view.showCompleteResult(it) }
                }

                override fun onRspError(code: Int, msg: String?, showToast: Boolean) {
                    // Hiding first means the loading dialog is gone before the base handler reacts
                    // to the error.
                    view.hideLoading()
                    super.onRspError(code, msg, showToast)
                }
            })
        }
    }

    override fun receiveReward(id: Int) {
        ifNotNull(getModel(), getView()) { model, view ->
            view.showLoading()
            // This follows the same shape as completeTask: loading is shown before the request and
            // hidden on either outcome.
            model.receiveReward(id).bindView(view).subscribe(object : ErrorHandleSubscriber<ReceiveBean>() {
                override fun onResult(data: ReceiveBean?) {
                    view.hideLoading()
                    data?.let { view.showReceiveResult(it) }
                }

                override fun onRspError(code: Int, msg: String?, showToast: Boolean) {
                    view.hideLoading()
                    super.onRspError(code, msg, showToast)
                }
            })
        }
    }
}
