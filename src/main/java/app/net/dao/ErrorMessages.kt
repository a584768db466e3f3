/*
 * Turns a Throwable into user-facing text. Unknown host, timeout, HTTP status and JSON parse
 * failures each get a fixed message, and anything else gets a generic one.
 */
package app.net.dao

import android.net.ParseException

import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException

import java.net.SocketTimeoutException
import java.net.UnknownHostException

import org.json.JSONException

import retrofit2.HttpException

object ErrorMessages {

  /**
   * 根据错误获取提示文案
   */
  fun toErrorMessage(t: Throwable): String {
    return when(t) {
      is UnknownHostException -> "网络不可用"
      is SocketTimeoutException -> "请求网络超时"
      is HttpException -> httpErrorMessage(t)
      is JsonParseException, is ParseException, is JSONException, is JsonSyntaxException -> "数据解析错误"
      else -> "未知错误"
    }
  }


  /**
   * 根据HTTP状态码获取错误提示文案
   */
  private fun httpErrorMessage(e: HttpException): String {
    // Statuses other than these four fall back to the response's own status message.
    return when (e.code()) {
      500 -> "服务器发生错误"

      404 -> "请求地址不存在"

      403 -> "请求被服务器拒绝"

      307 -> "请求被重定向到其他页面"

      else -> e.message()
    }

  }

}
