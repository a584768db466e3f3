/*
 * Adds a signature and auth headers to each outgoing OkHttp request. intercept takes the shared
 * params and headers from ApiConfig, adds a timestamp, and reads the request's own fields from the
 * JSON body or the query string. signParams merges both sets, sorts them, joins them, hashes the
 * result and encrypts it into a "sign" value. The shared params plus sign are then Base64-encoded
 * as JSON into Authorization. The request is rebuilt with its original method and body.
 */
package app.sign

import android.util.Base64
import app.api.config.ApiConfig
import app.cache.TokenStore
import app.common.AesCipher
import com.google.gson.Gson
import com.valmevik.box.corelibrary.utils.toMd5
import com.blankj.utilcode.util.LogUtils
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

class SignInterceptor : Interceptor {

    @JvmField
    val json = Gson()

    private fun toBase64Json(data: Map<String, String>): String {
        val json = json.toJson(data)
        return Base64.encodeToString(json.toByteArray(), Base64.NO_WRAP)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // The params are copied into a mutable map so that timestamp and sign can be added. When
        // ApiConfig returns null, listParams stays null, and no signing and no Authorization
        // header happen.
        var listParams = ApiConfig.getParams()?.toMutableMap()
        val listHeaderParams = mutableMapOf<String, String>()
        ApiConfig.getHeaders()?.let {
            if (it.isNotEmpty()) {
                for ((k, v) in it) {
                    listHeaderParams[k] = v
                }
            }
        }
        val original = chain.request()
        val requestBuilder = original.newBuilder()
        listParams?.put("timestamp", System.currentTimeMillis().toString())
        val requestParams = hashMapOf<String, String?>()
        if ("GET" != original.method() && "DELETE" != original.method()) {
            if (original.body() != null) {
                val buffer = Buffer()
                original.body()!!.writeTo(buffer)
                // Gson parses the body into an untyped Map, so numbers come back as Double: a body
                // {"id":1} is signed as "id=1.0".
                val map = json.fromJson(buffer.readByteString().utf8(), Map::class.java)
                map?.let {
                    for ((k, v) in it) {
                        requestParams[k.toString()] = v.toString()
                    }
                }
            }
        } else {
            // GET and DELETE requests are signed with their query parameters
            val url = original.url()
            for (key in url.queryParameterNames()) {
                requestParams[key] = url.queryParameter(key)
            }
        }
        val headerBuilder = original.headers().newBuilder()
        if (requestParams.containsKey("Api-Version")) {
            // An Api-Version field in the body or query is promoted to a header and overrides the
            // configured value.
            listHeaderParams["Api-Version"] = requestParams["Api-Version"] as String
        }
        if (listHeaderParams.isNotEmpty()) {
            for ((k, v) in listHeaderParams) {
                LogUtils.d("$k=$v")
                headerBuilder.add(k, v)
            }
        }
        // The signature is computed before "sign" is put into listParams, so it never covers
        // itself. Authorization then carries every shared param plus sign.
        listParams?.set("sign", signParams(listParams, requestParams))
        listParams?.let { headerBuilder.set("Authorization", toBase64Json(it)) }
        headerBuilder.set("Content-Type", "application/json")
        val token = TokenStore.instance.token
        if (!token.isNullOrEmpty()) {
            headerBuilder.add("X-User-Token", token)
        }
        requestBuilder.headers(headerBuilder.build())
        requestBuilder.method(original.method(), original.body())
        return chain.proceed(requestBuilder.build())
    }

    private fun signParams(
        params: Map<String, String>,
        bodyParams: HashMap<String, String?>
    ): String {
        // Shared params overwrite request fields that have the same key, and these writes go into
        // the caller's requestParams map.
        for ((k, v) in params) {
            bodyParams[k] = v
        }
        // keys are sorted so the signature does not depend on map order
        val newMap = bodyParams.toSortedMap()
        val sb = StringBuilder()
        for ((k, v) in newMap) {
            sb.append(k)
            sb.append("=")
            sb.append(v)
            sb.append("&")
        }
        // Drops the trailing "&", so {a=1, timestamp=5} gives "a=1&timestamp=5". The map is never
        // empty here because the timestamp is always merged in.
        val md5 = sb.toString().substring(0, sb.length - 1).toMd5()!!
        return AesCipher.encryptToBase64(md5)
    }

}
