package app.task.repository

import app.mvp.base.BaseLifecycle
import app.net.dao.RemoteDao
import app.task.api.TaskApiFactory
import app.task.contract.WelfareContract
import com.valmevik.box.corelibrary.bean.BaseResponse
import com.valmevik.box.corelibrary.bean.CompleteTaskBean
import i.a.b0
import task.bean.ReceiveBean
import task.bean.TaskResponse

/**
 * Same sources as TaskCenterRepository. Only completeTask differs, by passing the isCompleting
 * flag through.
 */
class WelfareRepository : BaseLifecycle(), WelfareContract.WelfareModel {

    override fun fetchTasks(): b0<BaseResponse<TaskResponse>> {
        return TaskApiFactory.fetchTasks()
    }

    override fun completeTask(id: Int, isCompleting: Boolean): b0<BaseResponse<CompleteTaskBean>> {
        // isCompleting is forwarded unchanged.
        return RemoteDao.completeTask(id, isCompleting)
    }


    override fun receiveReward(id: Int): b0<BaseResponse<ReceiveBean>> {
        return TaskApiFactory.receiveReward(id)
    }

}
