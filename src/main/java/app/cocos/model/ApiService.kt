package app.cocos.model

import com.valmevik.box.corelibrary.bean.BaseResponse
import i.a.b0
import retrofit2.http.GET

interface ApiService {

    @GET("/test")
    fun getModules():b0<BaseResponse<ModuleBean>>

}
