/*
 * Defines the view, presenter and model contracts for a welfare screen, using the same view
 * callbacks and result types as TaskCenterContract. The one difference is completeTask, which
 * takes an isCompleting flag besides the id in both the presenter and the model.
 */
package app.task.contract

import com.valmevik.box.corelibrary.bean.BaseResponse
import com.valmevik.box.corelibrary.bean.CompleteTaskBean
import io.reactivex.Observable
import mvp.base.kt.presenter.MvpLifecycle
import app.mvp.core.MvpPresenter
import app.mvp.core.MvpView
import task.bean.ReceiveBean
import task.bean.TaskResponse

interface WelfareContract {
    interface WelfareView : MvpView {

        fun showLoading()

        fun showTasks(taskResponse: TaskResponse)

        fun showReceiveResult(receiveBean: ReceiveBean)

        fun showCompleteResult(receiveBean: CompleteTaskBean)

        fun hideLoading()
    }

    interface WelfarePresenter : MvpPresenter {

        fun loadTasks()

        fun completeTask(id: Int, isCompleting: Boolean)

        fun receiveReward(id: Int)
    }

    interface WelfareModel : MvpLifecycle {

        fun fetchTasks(): Observable<BaseResponse<TaskResponse>>

        /**
         * WelfareRepository forwards both arguments to CoreDao.
         */
        fun completeTask(id: Int, isCompleting: Boolean): Observable<BaseResponse<CompleteTaskBean>>

        fun receiveReward(id: Int): Observable<BaseResponse<ReceiveBean>>

    }

}
