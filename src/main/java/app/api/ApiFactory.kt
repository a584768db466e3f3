/*
 * Builds the network stack: one lazily created OkHttp client, and a new Retrofit on every create
 * call. That Retrofit parses JSON with Gson and returns RxJava 2 types.
 */
package app.api

import app.api.config.ApiConfig
import app.sign.SignInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The one OkHttp client (signed by SignInterceptor) and the Retrofit services built on it. The
 * base URL is read from ApiConfig each time a service is created, so ApiConfig.configure must run
 * before the first request.
 */
object ApiFactory {

    /**
     * Built on first use, so the timeout from ApiConfig is read only once and later changes to it
     * never reach this client.
     */
    private val httpClient: OkHttpClient by lazy {
        // The same number of seconds is used for the connect, read and write timeouts.
        val timeout = ApiConfig.getTimeout().toLong()
        OkHttpClient.Builder()
            .addInterceptor(SignInterceptor())
            .connectTimeout(timeout, TimeUnit.SECONDS)
            .readTimeout(timeout, TimeUnit.SECONDS)
            .writeTimeout(timeout, TimeUnit.SECONDS)
            .build()
    }

    @JvmStatic
    fun getClient(): OkHttpClient = httpClient

    /**
     * Each call builds a fresh Retrofit on the shared client. A service created after the base URL
     * changes uses the new URL, while services created earlier keep the old one.
     */
    @JvmStatic
    fun <T> create(service: Class<T>): T = Retrofit.Builder()
        .baseUrl(ApiConfig.getBaseUrl())
        .client(httpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(service)
}
