// Stand-in for ByteDance Pangle (com.bytedance.sdk.openadsdk, not on Maven Central): the "not interested" menu of an ad.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    void showDislikeDialog();

    interface DislikeInteractionCallback {
        void onSelected(int position, String value, boolean enforce);

        void onCancel();

        void onShow();
    }
}
