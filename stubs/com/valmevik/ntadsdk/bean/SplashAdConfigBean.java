// Stand-in for the maker's ad SDK (com.valmevik.ntadsdk, NTAdSDK 2.8.3; not in the first commit): a splash ad position's config.
package com.valmevik.ntadsdk.bean;

public class SplashAdConfigBean {

    public static class AdConfigsBean {
        private String placementID;
        private int mistakeCTR;
        private int isFullScreen;

        public String getPlacementID() {
            return placementID;
        }

        public void setPlacementID(String placementID) {
            this.placementID = placementID;
        }

        public int getMistakeCTR() {
            return mistakeCTR;
        }

        public void setMistakeCTR(int mistakeCTR) {
            this.mistakeCTR = mistakeCTR;
        }

        public int getIsFullScreen() {
            return isFullScreen;
        }

        public void setIsFullScreen(int isFullScreen) {
            this.isFullScreen = isFullScreen;
        }
    }
}
