/*
 * Gives callers one method per CoreApi endpoint. Each method turns its typed arguments into a
 * String map, calls the shared service and passes the Observable through applySchedulers before
 * returning it. Nothing runs until the caller subscribes. ErrorHandleSubscriber is written to
 * consume these BaseResponse streams.
 */
package app.net.dao

import android.text.TextUtils

import com.valmevik.box.corelibrary.bean.BaseResponse
import com.valmevik.box.corelibrary.bean.BuyGoodsResult
import com.valmevik.box.corelibrary.bean.CompleteTaskBean
import com.valmevik.box.corelibrary.bean.DataInfoBean
import com.valmevik.box.corelibrary.bean.DetailResult
import com.valmevik.box.corelibrary.bean.ObsInfoResultBean
import com.valmevik.box.corelibrary.bean.StartUpBean
import com.valmevik.box.corelibrary.bean.UpdateUserInfoRes
import com.valmevik.box.corelibrary.utils.applySchedulers

import io.reactivex.Observable

import java.util.HashMap

import app.cache.TokenStore
import app.api.ApiFactory

object CoreDao {

  /**
   * Kotlin's default lazy builds the service once, on first use, and synchronizes that first call,
   * so every method below shares one instance.
   */
  private val coreApi by lazy { ApiFactory.create(CoreApi::class.java) }

  fun stickerDetail(id: Int): Observable<BaseResponse<DetailResult>> {
    val params = HashMap<String, String>()
    params["id"] = id.toString()
    return getApi().getStickerDetail(params).applySchedulers()
  }

  fun getUserInfo(): Observable<BaseResponse<UpdateUserInfoRes>> {
    return getApi().getUser().applySchedulers()
  }

  fun startUp(): Observable<BaseResponse<StartUpBean>> {
    return getApi().startUp().applySchedulers()
  }

  fun seeAdGetReward(id: Int, type: Int, num: Int = 0): Observable<BaseResponse<DataInfoBean>> {
    val params = HashMap<String, String>()
    params["id"] = id.toString()
    params["type"] = type.toString()
    // The num key is sent only when it is positive, so seeAdGetReward(5, 1) sends just id and
    // type.
    if (num > 0) {
      params["num"] = num.toString()
    }
    return getApi().gainAdReward(params).applySchedulers()
  }

  /**
   * The map stays empty, so the request goes out with no query parameters.
   */
  fun getObsInfo(): Observable<BaseResponse<ObsInfoResultBean>> {
    val params = HashMap<String, String>()
    return getApi().getObsInfo(params).applySchedulers()
  }

  fun updateUserInfo(
    imgPath: String?,
    nickName: String?,
    sex: Int = 0,
    birthday: String = ""
  ): Observable<BaseResponse<UpdateUserInfoRes>> {
    val params = HashMap<String, String>()
    // Null or default arguments are replaced by TokenStore defaults, so all four keys are always
    // sent; for example, updateUserInfo(null, "Ann") sends the default avatar, "Ann", the default
    // sex and the default birthday.
    params["avatar"] = imgPath ?: TokenStore.instance.getDefaultAvatar()
    params["nickname"] = nickName ?: TokenStore.instance.getDefaultNickname()
    // A sex of 0 counts as not given.
    params["sex"] = if (sex == 0) TokenStore.instance.getDefaultSex().toString() else sex.toString()
    params["birthday"] =
      if (TextUtils.isEmpty(birthday)) TokenStore.instance.getDefaultBirthday() else birthday
    return getApi().updateUser(params).applySchedulers()
  }

  fun completeTask(taskId: Int, seeAd: Boolean = false): Observable<BaseResponse<CompleteTaskBean>> {
    val params = HashMap<String, String>()
    params["task_id"] = taskId.toString()
    // Sends 1 when an ad was watched and 2 otherwise.
    params["see"] = (if (seeAd) 1 else 2).toString()
    return getApi().completeTask(params).applySchedulers()
  }

  fun buyGoods(
    goodsId: Int,
    goodsType: Int,
    count: Int = 1
  ): Observable<BaseResponse<BuyGoodsResult>> {
    val params = HashMap<String, String>()
    params["goods_id"] = goodsId.toString()
    params["goods_type"] = goodsType.toString()
    // The count is not checked, so zero or negative values are sent as given.
    params["count"] = count.toString()
    return getApi().buyGoods(params).applySchedulers()
  }

  private fun getApi(): CoreApi = coreApi
}
