/*
 * Defines the view, presenter and model contracts for a task screen, with the same three
 * operations at presenter and model: loading the task list, receiving a reward and completing a
 * task, the last two keyed by an Int id. The view gets one show method per result type,
 * TaskResponse, ReceiveBean or CompleteTaskBean, plus loading toggles.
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

interface TaskCenterContract {
    interface TaskCenterView : MvpView {

        fun showLoading()

        fun showTasks(taskResponse: TaskResponse)

        fun showReceiveResult(receiveBean: ReceiveBean)

        fun showCompleteResult(receiveBean: CompleteTaskBean)

        fun hideLoading()
    }

    interface TaskCenterPresenter : MvpPresenter {

        fun loadTasks()

        fun receiveReward(id: Int)

        fun completeTask(id: Int)
    }

    /**
     * The model returns Observable streams rather than results, and it takes part in lifecycle through
     * MvpLifecycle.
     */
    interface TaskCenterModel : MvpLifecycle {

        fun fetchTasks(): Observable<BaseResponse<TaskResponse>>

        fun receiveReward(id: Int): Observable<BaseResponse<ReceiveBean>>

        fun completeTask(id: Int): Observable<BaseResponse<CompleteTaskBean>>

    }

}
