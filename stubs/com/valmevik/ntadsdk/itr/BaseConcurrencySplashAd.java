// Stand-in for the maker's ad SDK (com.valmevik.ntadsdk, NTAdSDK 2.8.3; not in the first commit): the base of a splash ad loaded alongside others and shown on demand (type 2 GDT, 22 Baidu, 23 Baidu self-render).
package com.valmevik.ntadsdk.itr;

public abstract class BaseConcurrencySplashAd extends BaseSplashAd {
    public abstract void showAd(int type);
}
