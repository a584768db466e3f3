/*
 * Implements the task center model by forwarding each call with its arguments unchanged; no
 * scheduler, subscription or error handling is applied, so the caller must add these.
 */
package app.task.repository

import app.mvp.base.BaseLifecycle
import app.net.dao.CoreDao
import app.task.api.TaskApiFactory
import app.task.contract.TaskCenterContract
import com.valmevik.box.corelibrary.bean.BaseResponse
import com.valmevik.box.corelibrary.bean.CompleteTaskBean
import io.reactivex.Observable
import task.bean.ReceiveBean
import task.bean.TaskResponse

/**
 * Fetching and receiving go through TaskApiFactory, and completion through CoreDao. Streams are
 * returned as built.
 */
class TaskCenterRepository : BaseLifecycle(), TaskCenterContract.TaskCenterModel {

    override fun fetchTasks(): Observable<BaseResponse<TaskResponse>> {
        return TaskApiFactory.fetchTasks()
    }

    override fun receiveReward(id: Int): Observable<BaseResponse<ReceiveBean>> {
        return TaskApiFactory.receiveReward(id)
    }

    /**
     * Uses CoreDao's one-argument completeTask, whereas WelfareRepository also passes an
     * isCompleting flag.
     */
    override fun completeTask(id: Int): Observable<BaseResponse<CompleteTaskBean>> {
        return CoreDao.completeTask(id)
    }

}
