// Stand-in for Umeng share and sign-in (com.umeng.socialize.UMShareAPI). There is no QQ or WeChat
// app to hand over to: getPlatformInfo answers its listener on the main thread with a signed-in
// user of that platform (keys name, uid, iconurl), as the real SDK does after the user agrees.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    public static final int ACTION_INFO = 2;

    private static UMShareAPI instance;
    public UMShareConfig config = new UMShareConfig();

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    /**
     * The activity and the stored config are ignored here.
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                Map<String, String> data = new HashMap<>();
                data.put("name", platform.name() + " user");
                data.put("uid", "umeng-" + platform.name().toLowerCase() + "-uid");
                data.put("iconurl", "");
                listener.onComplete(platform, ACTION_INFO, data);
            }
        });
    }

    /**
     * Empty here; the real one passes the result on so the platform's answer reaches its listener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
