/*
 * Declares the Retrofit endpoints for tasks, a GET for the task list and a POST whose map body
 * carries the reward claim, each as an RxJava Observable of BaseResponse.
 */
package app.task.api

import com.valmevik.box.corelibrary.bean.BaseResponse
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import task.bean.ReceiveBean
import task.bean.TaskResponse

interface TaskApi {

    /**
     * 获取任务列表
     */
    @GET("/task/tasks")
    fun fetchTasks(): Observable<BaseResponse<TaskResponse>>

    /**
     * 领取任务
     */
    @POST("/task/receive")
    fun receiveReward(@Body params: HashMap<String, String>): Observable<BaseResponse<ReceiveBean>>



}
