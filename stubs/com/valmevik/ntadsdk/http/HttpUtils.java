// Stand-in for the maker's ad SDK (com.valmevik.ntadsdk, NTAdSDK 2.8.3; not in the first commit): form and JSON posts to the ad
// backend and to ad tracking URLs, with OkHttp. postRequest answers on the main thread, the sync
// calls on the calling thread.
package com.valmevik.ntadsdk.http;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import lib.net.http.params.RequestParams;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpUtils {

    private static OkHttpClient client(int timeoutMs) {
        return new OkHttpClient.Builder().connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMs, TimeUnit.MILLISECONDS).build();
    }

    private static Request form(String url, RequestParams params) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.getParams().entrySet()) {
            body.add(e.getKey(), e.getValue());
        }
        return new Request.Builder().url(url).post(body.build()).build();
    }

    private static void call(OkHttpClient client, Request request, ResponseCallBack callBack) {
        try (Response response = client.newCall(request).execute()) {
            String body = response.body() != null ? response.body().string() : "";
            if (response.isSuccessful()) {
                callBack.onSucess(body);
            } else {
                callBack.onError(response.code() + " " + body);
            }
        } catch (Exception e) {
            callBack.onError(String.valueOf(e.getMessage()));
        }
    }

    public static void postRequest(String url, RequestParams params, int timeoutMs, final ResponseCallBack callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        final Request request = form(url, params);
        new Thread(new Runnable() {
            @Override
            public void run() {
                call(client(timeoutMs), request, new ResponseCallBack() {
                    @Override
                    public void onSucess(final String response) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onSucess(response);
                            }
                        });
                    }

                    @Override
                    public void onError(final String message) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onError(message);
                            }
                        });
                    }
                });
            }
        }).start();
    }

    public static void syncPostRequest(String url, RequestParams params, int timeoutMs, ResponseCallBack callBack) {
        call(client(timeoutMs), form(url, params), callBack);
    }

    public static void syncPostJsonRequest(String url) {
        syncJson(url, null);
    }

    public static void syncUserAgentJsonRequest(String url) {
        syncJson(url, System.getProperty("http.agent"));
    }

    private static void syncJson(String url, String userAgent) {
        Request.Builder builder = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{}"));
        if (userAgent != null) {
            builder.header("User-Agent", userAgent);
        }
        call(client(5000), builder.build(), new ResponseCallBack() {
            @Override
            public void onSucess(String response) {
            }

            @Override
            public void onError(String message) {
            }
        });
    }
}
