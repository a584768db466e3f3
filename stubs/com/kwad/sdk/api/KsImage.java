// Stand-in for Kuaishou ad SDK (com.kwad.sdk.api, not on Maven Central): an ad image.
package com.kwad.sdk.api;

public interface KsImage {
    boolean isValid();
    String getImageUrl();
}
