/*
 * Builds and sends the analytics POST requests with OkHttp. encode turns a single event or a batch
 * into JSON with JsonUtil. build copies the given form fields into a new body and adds that JSON.
 * rewrite changes the base of the URL when reportHost is set, and post enqueues the request on one
 * shared client.
 */
package cn.nt.lib.analytics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Posts reports: the signed form fields (appid, timeStamp, token) plus the event or batch as JSON
 * in the field "data". reportHost, when set, replaces the scheme, host and port of the report URLs.
 */
public class HttpClient {
    public static final String BATCH_URL = "https://report-api.example/report/batch/";
    public static String reportHost;

    /**
     * One client serves every report, so connections and threads are pooled across calls.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static boolean isNetworkAvailable() {
        // Reads AppGlobals.context, so this works only after init has set it.
        ConnectivityManager cm = (ConnectivityManager) AppGlobals.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static Request encode(ReportBatch batch) {
        // A batch always goes to BATCH_URL, with no extra headers and with the form fields from
        // DeviceInfo.
        return build(BATCH_URL, JsonUtil.toJson(batch), null, DeviceInfo.buildRequestParams());
    }

    public static Request encode(String url, ReportEvent report, Map<String, String> headers, FormBody params) {
        return build(url, JsonUtil.toJson(report), headers, params);
    }

    private static Request build(String url, String json, Map<String, String> headers, FormBody params) {
        FormBody.Builder body = new FormBody.Builder();
        // A FormBody cannot be changed, so its fields are copied by index into a new builder,
        // keeping their order.
        for (int i = 0; i < params.size(); i++) {
            body.add(params.name(i), params.value(i));
        }
        // The JSON is added last, after all the copied fields.
        body.add("data", json);
        Request.Builder builder = new Request.Builder().url(rewrite(url)).post(body.build());
        // header replaces any earlier value with the same name; a null map adds no headers.
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        return builder.build();
    }

    private static String rewrite(String url) {
        if (reportHost == null) {
            return url;
        }
        HttpUrl parsed = HttpUrl.parse(url);
        String query = parsed.encodedQuery();
        // Trailing slashes are stripped from reportHost so that it joins the path with a single
        // slash. For example, a reportHost ending in "/" plus the path "/report/batch/" gives one
        // "/" between them. The encoded query is kept. reportHost is used as a literal prefix, so
        // any path inside it stays in front of the original path.
        return reportHost.replaceAll("/+$", "") + parsed.encodedPath() + (query == null ? "" : "?" + query);
    }

    public static void post(Request request, Class responseType, ResponseListener listener) {
        // enqueue returns at once, and OkHttp later calls ReportCallbackImpl on one of its worker
        // threads.
        client.newCall(request).enqueue(new ReportCallbackImpl(listener, responseType));
    }
}
