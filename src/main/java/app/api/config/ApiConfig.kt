/*
 * Singleton holding request settings: a base URL, header and parameter maps, and a debug flag.
 * Only configure may change them, and the getters return whatever is current.
 */
package app.api.config

import app.analytics.AnalyticsInit

object ApiConfig {
    private var baseUrl = ""
    private var headers: Map<String, String>? = mapOf("Api-Version" to "1")
    /**
     * Built on first access to the object, so the channel and device id are read from
     * AnalyticsInit once, at that moment.
     */
    private var params: Map<String, String>? = mapOf(
        "version" to "1.3.4",
        "app_key" to "your_app_key",
        "platform" to "2",
        "channel" to AnalyticsInit.getChannel(),
        "dev_id" to AnalyticsInit.getUUID()
    )
    private var debug = true

    private fun setBaseUrl(baseUrl: String) {
        ApiConfig.baseUrl = baseUrl
    }

    fun getBaseUrl(): String {
        return baseUrl
    }
    fun getHeaders(): Map<String, String>? {
        return headers
    }

    private fun setHeaders(headers: Map<String, String>) {
        ApiConfig.headers = headers
    }

    private fun setDebug(debug: Boolean) {
        ApiConfig.debug = debug
    }

    fun getParams(): Map<String, String>? {
        return params
    }

    private fun setParams(params: Map<String, String>) {
        ApiConfig.params = params
    }

    fun getTimeout(): Int {
        // Debug starts true, so this returns 10 until configure runs; configure defaults debug to
        // false, which gives 0.
        return if (debug) 10 else 0
    }

    fun configure(
        baseUrl: String,
        headers: Map<String, String>? = null,
        params: Map<String, String>? = null,
        debug: Boolean = false
    ) {
        setBaseUrl(baseUrl)
        // A null map leaves the current value in place instead of clearing it.
        if (headers != null) setHeaders(headers)
        if (params !== null) setParams(params)
        setDebug(debug)
    }
}
