/*
 * Exposes methods to JavaScript in a WebView so a page can drive the hosting FragmentActivity: log
 * in, read or refresh the user, hide the header, go back, open payment, play a rewarded ad or post
 * a bus event. Bridge calls arrive off the main thread, so each method that touches views or
 * dialogs posts its work through runOnUiThread on mActivity. Only tt_getUserInfo returns a value,
 * which it builds synchronously from TokenStore. Ad completion is reported back through the
 * optional WebScriptInterface listener.
 */
package com.valmevik.box.corelibrary.bean;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.FragmentActivity;

import com.valmevik.box.corelibrary.mvp.view.act.WebViewActivity;
import com.valmevik.box.corelibrary.utils.ExtKt;

import app.events.BusHelper;
import app.events.EventMessage;
import app.cache.TokenStore;
import app.callback.VideoLoadCallback;
import app.common.ToastUtil;
import app.route.navigation.RouteNavigator;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import org.jetbrains.annotations.Nullable;

public class WebScriptBean {
    public final Gson gson = new Gson();

    public FragmentActivity mActivity;
    /**
     * Optional; if it is left null, ad completion is simply not reported.
     */
    public WebScriptInterface mListener;

    public WebScriptBean(FragmentActivity mActivity) {
        this.mActivity = mActivity;
    }

    public void setListener(WebScriptInterface listener) {
        mListener = listener;
    }


    @JavascriptInterface
    public void tt_login() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RouteNavigator.INSTANCE.showLoginDialog(mActivity.getSupportFragmentManager(), "网页");
            }
        });

    }

    @JavascriptInterface
    public String tt_getUserInfo() {

        LogUtils.d("webjs", "tt_getUserInfo");

        H5UserInfo info;
        // A logged-out user still gets a full object with an empty uid and token, so the page
        // always receives a JSON object.
        if (TokenStore.INSTANCE.isLogin()) {
            info = new H5UserInfo(String.valueOf(TokenStore.INSTANCE.getUserId()), TokenStore.INSTANCE.getToken());
        } else {
            info = new H5UserInfo("", "");
        }

        try {
            // Gson serialises the public fields, not the getters, so a null channel or version is
            // left out of the JSON instead of becoming an empty string. If serialisation fails,
            // the page gets an empty string.
            return gson.toJson(info);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @JavascriptInterface
    public void tt_updateUserInfo() {
        LogUtils.d("webjs", "tt_updateUserInfo");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ExtKt.refreshUserInfo();
            }
        });
    }

    @JavascriptInterface
    public void tt_naviHidden() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When the page is hosted by any other activity, this call does nothing.
                if (mActivity instanceof WebViewActivity) {
                    ((WebViewActivity) mActivity).hideHeadLayout();
                }
            }
        });
    }

    @JavascriptInterface
    public void tt_eventBuyVIP(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            // Parsing happens on the bridge thread, and malformed JSON is only logged. A missing
            // or non-numeric goods_id falls back to 0, so a payload with goods_id 12 opens the pay
            // dialog for 12, while one without goods_id does nothing.
            JSONObject object = new JSONObject(data);
            int skuId = object.optInt("goods_id", 0);
            if (skuId > 0) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RouteNavigator.INSTANCE.showPayDialog(mActivity.getSupportFragmentManager(), skuId, null);
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void tt_showVideoAd() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The loading indicator is shown before the ad request and every callback hides
                // it, so it is cleared whether the ad loads, completes or fails.
                ExtKt.showLoading(mActivity);
                RouteNavigator.INSTANCE.showAdWithListener(mActivity, "776", "网页", new VideoLoadCallback() {

                    @Override
                    public void onVideoLoadSuccess() {
                        ExtKt.hideLoading();
                    }

                    @Override
                    public void onSuccess() {
                        ExtKt.hideLoading();
                        if (mListener != null) {
                            mListener.onSeeAdComplete();
                        }
                    }

                    @Override
                    public void onError(@Nullable String error_msg) {
                        ExtKt.hideLoading();
                        // An error with no message is silent apart from hiding the loading
                        // indicator.
                        if (!TextUtils.isEmpty(error_msg)) {
                            ToastUtil.INSTANCE.showMessage(error_msg);
                        }
                    }
                }, true);
            }
        });
    }

    @JavascriptInterface
    public void tt_back() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mActivity instanceof WebViewActivity) {
                    ((WebViewActivity) mActivity).onBack();
                }
            }
        });
    }

    @JavascriptInterface
    public void tt_getHideImg() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posts a single-entry list, whose CategoryBean carries id -1, under message code
                // 14 for the bus subscriber that handles that code.
                ArrayList<CategoryBean> categoryBeans = new ArrayList<>();
                categoryBeans.add(new CategoryBean(-1, "典藏"));
                BusHelper.postMessage(new EventMessage<Object>(14, categoryBeans));
            }
        });
    }

    public interface WebScriptInterface {
        void onSeeAdComplete();
    }

}
