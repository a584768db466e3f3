// Stand-in for the maker's ad SDK (com.valmevik.ntadsdk, NTAdSDK 2.8.3; not in the first commit): display options handed through to an image ad.
package com.valmevik.ntadsdk.bean;

public class ImageOptionsBean {
}
