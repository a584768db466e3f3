package app.task.repository

import app.mvp.base.BaseLifecycle
import app.net.dao.RemoteDao
import app.task.api.TaskApiFactory
import app.task.contract.TaskCenterContract
import com.valmevik.box.corelibrary.bean.BaseResponse
import com.valmevik.box.corelibrary.bean.CompleteTaskBean
import i.a.b0
import task.bean.ReceiveBean
import task.bean.TaskResponse

/**
 * Fetching and receiving go through TaskApiFactory, and completion through RemoteDao. Streams are
 * returned as built.
 */
class TaskCenterRepository : BaseLifecycle(), TaskCenterContract.TaskCenterModel {

    override fun fetchTasks(): b0<BaseResponse<TaskResponse>> {
        return TaskApiFactory.fetchTasks()
    }

    override fun receiveReward(id: Int): b0<BaseResponse<ReceiveBean>> {
        return TaskApiFactory.receiveReward(id)
    }

    /**
     * Single-argument completeTask. WelfareRepository calls the overload that adds isCompleting.
     */
    override fun completeTask(id: Int): b0<BaseResponse<CompleteTaskBean>> {
        return RemoteDao.completeTask(id)
    }

}
