// Stand-in for the maker's ad SDK (com.valmevik.ntadsdk, NTAdSDK 2.8.3; not in the first commit): loads ad images into image
// views with Glide and says whether it worked.
package com.valmevik.ntadsdk.utils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.valmevik.ntadsdk.bean.ImageOptionsBean;

public class NTAdImageLoader {

    public interface DisplayCallBack {
        void disPlaySuccess();

        void disPlayFailed(String errorMsg);
    }

    public static void displayImage(String url, ImageView imageView, DisplayCallBack callBack) {
        displayImage(url, imageView, null, 0.5f, callBack);
    }

    /** interval is the fade-in time in seconds. */
    public static void displayImage(String url, ImageView imageView, ImageOptionsBean options, float interval,
                                    final DisplayCallBack callBack) {
        Glide.with(imageView).load(url)
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade((int) (interval * 1000)))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (callBack != null) callBack.disPlayFailed(e == null ? "图片加载失败" : e.getMessage());
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (callBack != null) callBack.disPlaySuccess();
                        return false;
                    }
                })
                .into(imageView);
    }
}
