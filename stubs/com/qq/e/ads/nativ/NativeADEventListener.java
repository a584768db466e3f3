// Stand-in for Tencent GDT / Union ad SDK (com.qq.e, not on Maven Central): self-render ad events.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADEventListener {
    void onADExposed();
    void onADClicked();
    void onADError(AdError error);
    void onADStatusChanged();
}
