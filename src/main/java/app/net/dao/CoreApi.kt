/*
 * Declares a Retrofit service for user, sticker, startup, ad reward, storage info, task and goods
 * endpoints, each returning an RxJava Observable of BaseResponse around a typed payload. Every
 * parameter is a String-to-String map: GET methods expand it into query parameters, while POST and
 * PUT methods send it as the request body. CoreDao obtains the implementation through
 * ApiFactory.create and fills the maps.
 */
package app.net.dao

import com.valmevik.box.corelibrary.bean.BaseResponse
import com.valmevik.box.corelibrary.bean.BuyGoodsResult
import com.valmevik.box.corelibrary.bean.CompleteTaskBean
import com.valmevik.box.corelibrary.bean.DataInfoBean
import com.valmevik.box.corelibrary.bean.DetailResult
import com.valmevik.box.corelibrary.bean.ObsInfoResultBean
import com.valmevik.box.corelibrary.bean.StartUpBean
import com.valmevik.box.corelibrary.bean.UpdateUserInfoRes

import io.reactivex.Observable

import java.util.HashMap

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.QueryMap

interface CoreApi {
  /**
   * 贴纸详情
   */
  @GET("/sticker/detail")
  fun getStickerDetail(@QueryMap params: HashMap<String, String>): Observable<BaseResponse<DetailResult>>

  /**
   * Reads the user from the same path that updateUser writes to; only the HTTP method tells the
   * two calls apart.
   */
  @GET("/user")
  fun getUser(): Observable<BaseResponse<UpdateUserInfoRes>>

  /**
   * CoreDao.updateUserInfo always fills all four keys: avatar, nickname, sex and birthday.
   */
  @PUT("/user")
  fun updateUser(@Body params: HashMap<String, String>): Observable<BaseResponse<UpdateUserInfoRes>>

  /**
   * 启动接口
   */
  @POST("/startup")
  fun startUp(): Observable<BaseResponse<StartUpBean>>

  /**
   * 广告奖励领取
   */
  @POST("/adv/gain")
  fun gainAdReward(@Body params: HashMap<String, String>): Observable<BaseResponse<DataInfoBean>>

  /**
   * 获取OBS存储信息
   */
  @GET("/obs_info")
  fun getObsInfo(@QueryMap params: HashMap<String, String>): Observable<BaseResponse<ObsInfoResultBean>>

  /**
   * 完成任务
   */
  @POST("/task/finish")
  fun completeTask(@Body params: HashMap<String, String>): Observable<BaseResponse<CompleteTaskBean>>

  /**
   * 购买物品
   */
  @POST("/goods/buy")
  fun buyGoods(@Body params: HashMap<String, String>): Observable<BaseResponse<BuyGoodsResult>>


}
