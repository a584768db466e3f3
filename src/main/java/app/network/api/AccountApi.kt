/*
 * Retrofit interface for the account endpoints, each returning an RxJava Observable of
 * BaseResponse. Login and bind send a string map as the body and return LoginInfo. Destroy has no
 * body, suggest returns FeedBack and contribute returns EmptyBean. The leading "/" resolves each
 * path against the base URL's host root.
 */
package app.network.api

import com.valmevik.box.corelibrary.bean.BaseResponse
import com.valmevik.box.corelibrary.bean.EmptyBean
import com.valmevik.box.corelibrary.bean.LoginInfo
import io.reactivex.Observable
import java.util.HashMap
import login.bean.FeedBack
import retrofit2.http.Body
import retrofit2.http.POST

interface AccountApi {
    @POST("/login")
    fun login(@Body params: HashMap<String, String>): Observable<BaseResponse<LoginInfo>>

    @POST("/bind")
    fun bind(@Body params: HashMap<String, String>): Observable<BaseResponse<LoginInfo>>

    @POST("/destroy")
    fun destroy(): Observable<BaseResponse<EmptyBean>>

    @POST("/suggest")
    fun suggest(@Body params: HashMap<String, String>): Observable<BaseResponse<FeedBack>>

    @POST("/contribute")
    fun contribute(@Body params: HashMap<String, String>): Observable<BaseResponse<EmptyBean>>
}
