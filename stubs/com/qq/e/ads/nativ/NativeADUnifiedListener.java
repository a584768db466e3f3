// Stand-in for Tencent GDT / Union ad SDK (com.qq.e, not on Maven Central): the result of loading self-render ads.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

import java.util.List;

public interface NativeADUnifiedListener {
    void onADLoaded(List<NativeUnifiedADData> list);
    void onNoAD(AdError error);
}
