/*
 * Consumes BaseResponse streams. A code of 200 hands the data to onResult, while any other code,
 * or a thrown error, goes to onRspError, which by default shows a toast. Subclasses must implement
 * onResult.
 */
package app.net.dao

import com.blankj.utilcode.util.ToastUtils
import com.valmevik.box.corelibrary.bean.BaseResponse

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import app.cache.TokenStore

abstract class ErrorHandleSubscriber<T> : Observer<BaseResponse<T>> {

  companion object {
    const val SYSTEM_ERROR_CODE = 1
    const val USER_NOT_FOUND = 20002
    const val LOGIN_INVALID = 99996
  }

  override fun onError(t: Throwable) {
    t.printStackTrace()
    // Network and parse failures have no server code, so they are reported as code 1.
    onRspError(SYSTEM_ERROR_CODE, ErrorMessages.toErrorMessage(t), true)
  }

  open fun onRspError(code: Int, msg: String?, showToast: Boolean) {
    if (showToast) {
      ToastUtils.showShort(msg)
    }
  }

  override fun onComplete() {

  }

  override fun onNext(t: BaseResponse<T>) {
    if (t.code == 200) {
      // The data may still be null on success.
      onResult(t.data)
    } else {
      onRspError(t.code, t.msg, true)
      // 特定错误码重置用户登录
      when (t.code) {
        USER_NOT_FOUND,
        LOGIN_INVALID -> TokenStore.instance.clearUser()
      }
    }
  }

  override fun onSubscribe(d: Disposable) {

  }

  abstract fun onResult(data: T?)

}
