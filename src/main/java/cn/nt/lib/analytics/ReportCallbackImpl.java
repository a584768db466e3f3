/*
 * Adapts an OkHttp callback to a ResponseListener, which may be null. A network failure passes the
 * exception message to the listener's error method. A successful HTTP response with a body is
 * parsed as JSON into responseType and handed to onResponse. Unsuccessful responses reach no
 * listener method.
 */
package cn.nt.lib.analytics;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class ReportCallbackImpl implements Callback {
    public final ResponseListener listener;
    /**
     * Must be ReportResponse or a subtype, because the parsed object is cast to ReportResponse.
     */
    public final Class responseType;

    public ReportCallbackImpl(ResponseListener listener, Class responseType) {
        this.listener = listener;
        this.responseType = responseType;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        AnalyticsLog.log("send message succeed:" + e.getMessage());
        try {
            if (this.listener != null) {
                this.listener.error(e.getMessage());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        AnalyticsLog.log("send message succeed:" + response);
        try {
            // string() consumes the body and can be read only once, so it is kept in a local.
            String jsonResponse = response.body() != null && response.isSuccessful() ? response.body().string() : null;
            if (jsonResponse != null) {
                AnalyticsLog.log("send message succeed:" + jsonResponse);
                ReportResponse res = (ReportResponse) JsonUtil.fromJson(jsonResponse, responseType);
                if (this.listener != null) {
                    this.listener.onResponse(res);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the response even when parsing or the listener throws.
            response.close();
        }
    }
}
