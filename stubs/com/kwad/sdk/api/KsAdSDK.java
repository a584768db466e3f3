// Stand-in for Kuaishou ad SDK (com.kwad.sdk.api, not on Maven Central): the SDK entry point.
package com.kwad.sdk.api;

public class KsAdSDK {
    private static final KsLoadManager loadManager = new KsLoadManager();

    public static KsLoadManager getLoadManager() {
        return loadManager;
    }
}
