// Stand-in for Baidu Mobads (com.baidu.mobad(s), not on Maven Central): splash ad events.
package com.baidu.mobads;

public interface SplashLpCloseListener {
    void onADLoaded();
    void onAdPresent();
    void onAdDismissed();
    void onAdFailed(String message);
    void onAdClick();
    void onLpClosed();
}
