// Stand-in for the maker's ad SDK (com.valmevik.ntadsdk, NTAdSDK 2.8.3; not in the first commit): the SDK's start-up settings and their builder.
package com.valmevik.ntadsdk;

public class NTAdConfig {
    public String appName = "";
    public String appVersion = "";
    public String appId = "";
    public String appChannel = "";
    public String ttAppKey = "";
    public String gdtAppKey = "";
    public String douYinClientKey = "";
    public String douYinClientSecret = "";
    public boolean debug;

    public static class Builder {
        private final NTAdConfig config = new NTAdConfig();

        public Builder appName(String value) {
            config.appName = value;
            return this;
        }

        public Builder appVersion(String value) {
            config.appVersion = value;
            return this;
        }

        public Builder appId(String value) {
            config.appId = value;
            return this;
        }

        public Builder appChannel(String value) {
            config.appChannel = value;
            return this;
        }

        public Builder TTAppKey(String value) {
            config.ttAppKey = value;
            return this;
        }

        public Builder GDTAppKey(String value) {
            config.gdtAppKey = value;
            return this;
        }

        public Builder isDebug(boolean value) {
            config.debug = value;
            return this;
        }

        public NTAdConfig build() {
            return config;
        }
    }
}
