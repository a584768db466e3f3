/*
 * Declares a Retrofit GET on /test that emits the module list as an Observable.
 */
package app.cocos.model

import com.valmevik.box.corelibrary.bean.BaseResponse
import io.reactivex.Observable
import retrofit2.http.GET

interface ApiService {

    @GET("/test")
    fun getModules():Observable<BaseResponse<ModuleBean>>

}
