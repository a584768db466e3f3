/*
 * Holds the identity and session fields that are serialised for web pages. The constructor fills
 * the device id, channel and app version from app-wide sources and fixes platform and app_key,
 * while uid and token come from the caller. The getters turn null into an empty string; app_key
 * has neither a getter nor a setter.
 */
package com.valmevik.box.corelibrary.bean;

import app.analytics.AnalyticsInit;
import com.blankj.utilcode.util.AppUtils;

public class H5UserInfo {
    public String dev_id;
    public String platform;
    public String channel;
    public String version;
    public String app_key;
    public String uid;
    public String token;

    /**
     * Pass empty strings when no user is logged in; the device, channel and version fields are
     * filled either way.
     */
    public H5UserInfo(String uid, String token) {
        this.dev_id = AnalyticsInit.INSTANCE.getUUID();
        this.platform = "2";
        this.channel = AnalyticsInit.INSTANCE.getChannel();
        this.version = AppUtils.getAppVersionName();
        this.app_key = "cydanix";
        this.uid = uid;
        this.token = token;
    }

    public String getChannel() {
        return channel == null ? "" : channel;
    }

    public String getDev_id() {
        return dev_id == null ? "" : dev_id;
    }

    public String getPlatform() {
        return platform == null ? "" : platform;
    }

    public String getToken() {
        return token == null ? "" : token;
    }

    public String getUid() {
        return uid == null ? "" : uid;
    }

    public String getVersion() {
        return version == null ? "" : version;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDev_id(String dev_id) {
        this.dev_id = dev_id;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
