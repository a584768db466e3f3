/*
 * Implements WelfareModel as a pass-through: listing and reward receipt go to TaskApiFactory,
 * completion with its isCompleting flag goes to CoreDao, and no scheduler, subscription or error
 * handling is applied here.
 */
package app.task.repository

import app.mvp.base.BaseLifecycle
import app.net.dao.CoreDao
import app.task.api.TaskApiFactory
import app.task.contract.WelfareContract
import com.valmevik.box.corelibrary.bean.BaseResponse
import com.valmevik.box.corelibrary.bean.CompleteTaskBean
import io.reactivex.Observable
import task.bean.ReceiveBean
import task.bean.TaskResponse

class WelfareRepository : BaseLifecycle(), WelfareContract.WelfareModel {

    override fun fetchTasks(): Observable<BaseResponse<TaskResponse>> {
        return TaskApiFactory.fetchTasks()
    }

    override fun completeTask(id: Int, isCompleting: Boolean): Observable<BaseResponse<CompleteTaskBean>> {
        return CoreDao.completeTask(id, isCompleting)
    }


    override fun receiveReward(id: Int): Observable<BaseResponse<ReceiveBean>> {
        return TaskApiFactory.receiveReward(id)
    }

}
