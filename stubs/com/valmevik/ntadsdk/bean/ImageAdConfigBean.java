// Stand-in for the maker's ad SDK (com.valmevik.ntadsdk, NTAdSDK 2.8.3; not in the first commit): an image ad position's config.
package com.valmevik.ntadsdk.bean;

import java.util.List;

public class ImageAdConfigBean {

    public static class AdConfigsBean {
        private String adID;
        private String placementID;
        private int width;
        private int height;
        private int uiType;
        private List<AdsBean> ads;

        public String getAdID() {
            return adID;
        }

        public void setAdID(String adID) {
            this.adID = adID;
        }

        public String getPlacementID() {
            return placementID;
        }

        public void setPlacementID(String placementID) {
            this.placementID = placementID;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getUiType() {
            return uiType;
        }

        public void setUiType(int uiType) {
            this.uiType = uiType;
        }

        public List<AdsBean> getAds() {
            return ads;
        }

        public void setAds(List<AdsBean> ads) {
            this.ads = ads;
        }
    }

    /** The maker's own creative that replaces the network's image. */
    public static class AdsBean {
        private String sourceURL;
        private float animationInterval;
        private String title;
        private String desc;

        public String getSourceURL() {
            return sourceURL;
        }

        public void setSourceURL(String sourceURL) {
            this.sourceURL = sourceURL;
        }

        public float getAnimationInterval() {
            return animationInterval;
        }

        public void setAnimationInterval(float animationInterval) {
            this.animationInterval = animationInterval;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
