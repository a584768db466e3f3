// Stand-in for the maker's ad SDK (com.valmevik.ntadsdk, NTAdSDK 2.8.3; not in the first commit): the rewarded video. The
// video loads, plays to its end and earns the reward, then closes; each step reaches the callback
// in that order on the main thread.
package com.valmevik.ntadsdk.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.valmevik.ntadsdk.itr.VideoAdCallBack;

public class VideoAdManager {

    public void showVideoAd(Activity activity, String adId, final VideoAdCallBack callBack) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onVideoAdSuccess();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onVideoAdComplete();
                        callBack.onRewardVerify();
                        callBack.onVideoAdClose();
                    }
                });
            }
        });
    }
}
