/*
 * Exchanges a Douyin OAuth authorization code for an access token and open id, keeps both in
 * memory and in private shared preferences, and reports the outcome to a live-token refresh
 * callback. One lazily created instance is shared, and its constructor restores the last saved
 * token and open id. register stores the caller's injector and callback, then either starts
 * authorization when no code is held or requests a token unless a request is already pending.
 * setAuthCode stores a code and requests a token at once, reporting to whatever register last
 * stored, so register must run first for the result to reach a callback.
 */
package com.valmevik.ntadsdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.sdk.dp.DPLiveTokenRefreshCallback;
import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public class DouyinHelper {

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    public static volatile DouyinHelper sInstance;
    public static final String KEY_TOKEN = "token";
    public static final String KEY_TOKEN_OPEN_ID = "open_id";
    public static final String KEY_EXPIRE_AT = "expire_at";
    public static final String KEY_NAME = "name";
    public static final String URL_TOKEN = "https://open.douyin.com/oauth/access_token/";
    public String CLIENT_KEY = "YOUR_CLIENT_KEY";
    public String CLIENT_SECRET = "YOUR_CLIENT_SECRET";

    public WeakReference<Activity> mActivityWR;
    public String mToken;
    public String mOpenId;
    public String mAuthCode;
    /**
     * Set before each token request and cleared in both network callbacks, so register skips
     * starting a second request while one is pending.
     */
    public boolean mIsLoading = false;
    public SharedPreferences sp;

    public final OkHttpClient mClient;
    public DPLiveTokenRefreshCallback mDPLiveTokenRefreshCallback;
    public LiveHostTokenInjectAuth mLiveHostTokenInjectAuth;

    public DouyinHelper() {
        mClient = new OkHttpClient();
        sp = NTAdSDK.getAppContext().getSharedPreferences("douyin_token", Context.MODE_PRIVATE);
        // Only token and open id are restored; the auth code is never persisted, so it is null in
        // every new process until setAuthCode runs.
        mToken = sp.getString(KEY_TOKEN, null);
        mOpenId = sp.getString(KEY_TOKEN_OPEN_ID, null);
    }

    public static DouyinHelper getInstance() {
        if (sInstance == null) {
            synchronized (DouyinHelper.class) {
                if (sInstance == null) {
                    sInstance = new DouyinHelper();
                }
            }
        }
        return sInstance;
    }

    private void obtainToken(final LiveHostTokenInjectAuth injectAuth,
                             final DPLiveTokenRefreshCallback refreshCallback) {
        // The code is read from mAuthCode when the URL is built, so a later setAuthCode does not
        // change a request already sent.
        final HttpUrl url = HttpUrl.parse(URL_TOKEN)
                .newBuilder()
                .addQueryParameter("client_key", NTAdManager.getDouYinClientKey())
                .addQueryParameter("client_secret", NTAdManager.getDouYinClientSecret())
                .addQueryParameter("code", mAuthCode)
                .addQueryParameter("grant_type", "authorization_code")
                .build();
        final Request request = new Request.Builder().url(url).build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mIsLoading = false;
                if (refreshCallback != null) {
                    refreshCallback.onFailed(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Cleared before parsing so that every outcome, success or failure, allows the
                // next request.
                mIsLoading = false;
                if (response.isSuccessful()) {
                    try {
                        // A body without a "data" object throws here; the catch below swallows it
                        // and control falls through to the failure report.
                        JSONObject jo = new JSONObject(response.body().string())
                                .getJSONObject("data");
                        // A missing error_code defaults to -1, so only an explicit 0 counts as
                        // success.
                        if (jo.optInt("error_code", -1) == 0) {
                            mToken = jo.optString("access_token", null);
                            mOpenId = jo.optString(KEY_TOKEN_OPEN_ID, null);
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString(KEY_TOKEN, mToken);
                            editor.putString(KEY_TOKEN_OPEN_ID, mOpenId);
                            editor.apply();
                            // Success is reported only when both callback and injector are set;
                            // getTokenInfo rebuilds the info from the token just stored, and
                            // yields null if access_token came back empty.
                            if (refreshCallback != null && injectAuth != null) {
                                refreshCallback.onSuccess(injectAuth.getTokenInfo());
                            }
                            return;
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                // Reached for a non-2xx status, a parse error or a nonzero error_code, all
                // reported with the same generic exception.
                if (refreshCallback != null) {
                    refreshCallback.onFailed(new Exception("token request error"));
                }
            }
        });
    }

    // Starts the Douyin authorization only when no auth code is available; a stored token may have
    // expired, so it does not count.
    public void callDouyinAuth(Activity activity) {
        if (TextUtils.isEmpty(DouyinHelper.getInstance().getAuthCode())) {
            DouYinOpenApi douyinOpenApi = DouYinOpenApiFactory.create(activity);
            Authorization.Request request = new Authorization.Request();
            request.scope = "user_info";
            request.state = "ww";
            // Names the activity class to which the Douyin SDK returns the authorization result.
            request.callerLocalEntry = "com.valmevik.ntadsdk.ui.DYAuthActivity";
            douyinOpenApi.authorize(request);
        }
    }

    public String getAuthCode() {
        return mAuthCode;
    }

    public String getOpenId() {
        return mOpenId;
    }

    public String getToken() {
        return mToken;
    }

    public void register(Activity activity, LiveHostTokenInjectAuth mLiveHostTokenInjectAuth, DPLiveTokenRefreshCallback mDPLiveTokenRefreshCallback) {
        mActivityWR = new WeakReference<>(activity);
        this.mDPLiveTokenRefreshCallback = mDPLiveTokenRefreshCallback;
        this.mLiveHostTokenInjectAuth = mLiveHostTokenInjectAuth;
        // Without a code the callback fails at once and authorization is started; the token
        // request happens later, through setAuthCode.
        if (TextUtils.isEmpty(mAuthCode)) {
            if (mDPLiveTokenRefreshCallback != null) {
                mDPLiveTokenRefreshCallback.onFailed(new Exception("douyin auth code is null"));
            }
            if (activity !=  null) {
                callDouyinAuth(activity);
            }
            return;
        }

        if (mIsLoading) {
            return;
        }
        mIsLoading = true;
        obtainToken(mLiveHostTokenInjectAuth, mDPLiveTokenRefreshCallback);
    }

    /**
     * Unlike register, this does not check mIsLoading and always starts a request, using the
     * injector and callback stored by the last register call.
     */
    public void setAuthCode(String authCode) {
        mAuthCode = authCode;
        mIsLoading = true;
        obtainToken(mLiveHostTokenInjectAuth, mDPLiveTokenRefreshCallback);
    }

    public void setOpenId(String mOpenId) {
        this.mOpenId = mOpenId;
    }

    public void setToken(String mToken) {
        this.mToken = mToken;
    }

}
