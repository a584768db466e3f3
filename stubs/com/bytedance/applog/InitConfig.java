// Stand-in for ByteDance Rangers AppLog (com.bytedance.applog): the start-up settings.
package com.bytedance.applog;

public class InitConfig {
    public final String aid;
    public final String channel;
    public int uriConfig;
    public ILogger logger;
    public boolean enablePlay;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setLogger(ILogger logger) {
        this.logger = logger;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }
}
