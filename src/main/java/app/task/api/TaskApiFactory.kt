/*
 * Two task endpoints behind one TaskApi proxy that ApiFactory makes lazily: listing the tasks, and
 * claiming one task's reward, both run through applySchedulers.
 */
package app.task.api

import app.api.ApiFactory
import com.valmevik.box.corelibrary.bean.BaseResponse
import com.valmevik.box.corelibrary.utils.applySchedulers
import io.reactivex.Observable
import task.bean.ReceiveBean
import task.bean.TaskResponse

/**
 * The task requests, answered on the main thread.
 */
object TaskApiFactory {

    private val api by lazy { ApiFactory.create(TaskApi::class.java) }

    fun fetchTasks(): Observable<BaseResponse<TaskResponse>> = api.fetchTasks().applySchedulers()

    /**
     * The id goes out as the decimal text of the field task_id; for example, 7 becomes "7".
     */
    fun receiveReward(id: Int): Observable<BaseResponse<ReceiveBean>> =
        api.receiveReward(hashMapOf("task_id" to id.toString())).applySchedulers()
}
