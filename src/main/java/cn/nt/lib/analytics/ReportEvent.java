/*
 * Data of one report: eighteen String fields with fluent-style accessors and no logic. The caller
 * fills it, and HttpClient.encode turns it into JSON. Every value, including times and versions,
 * is text, and any field left unset stays null.
 */
package cn.nt.lib.analytics;

/**
 * One session event (open, back or crash). Each field is read with name() and set with name(value).
 */
public class ReportEvent {
    /**
     * PrefsStore has getters for values with matching names (app id, device id, SDK version, IMEI,
     * OAID, user agent), but nothing here links the two. Each field holds whatever its writer set.
     */
    private String appId;
    private String osName;
    private String uniqueId;
    private String deviceId;
    private String sdkVersion;
    /**
     * eventTime, startTime and endTime are free text; neither their format nor their order is
     * checked.
     */
    private String eventTime;
    private String appVersion;
    private String osVersion;
    private String macAddress;
    private String eventType;
    private String userId;
    private String startTime;
    private String endTime;
    private String sdkCode;
    private String imei;
    private String deviceKey;
    private String oaid;
    private String deviceUa;

    /**
     * Each field has two overloads named after it: the one without arguments reads and the one
     * with an argument writes. Because there is no get or set prefix, tools that find properties
     * by those prefixes see none here.
     */
    public String appId() {
        return appId;
    }

    /**
     * The writer returns void, so calls cannot be chained; passing null clears the field.
     */
    public void appId(String appId) {
        this.appId = appId;
    }

    public String osName() {
        return osName;
    }

    public void osName(String osName) {
        this.osName = osName;
    }

    public String uniqueId() {
        return uniqueId;
    }

    public void uniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String deviceId() {
        return deviceId;
    }

    public void deviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String sdkVersion() {
        return sdkVersion;
    }

    public void sdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String eventTime() {
        return eventTime;
    }

    public void eventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public String appVersion() {
        return appVersion;
    }

    public void appVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String osVersion() {
        return osVersion;
    }

    public void osVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String macAddress() {
        return macAddress;
    }

    public void macAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String eventType() {
        return eventType;
    }

    public void eventType(String eventType) {
        this.eventType = eventType;
    }

    public String userId() {
        return userId;
    }

    public void userId(String userId) {
        this.userId = userId;
    }

    public String startTime() {
        return startTime;
    }

    public void startTime(String startTime) {
        this.startTime = startTime;
    }

    public String endTime() {
        return endTime;
    }

    public void endTime(String endTime) {
        this.endTime = endTime;
    }

    public String sdkCode() {
        return sdkCode;
    }

    public void sdkCode(String sdkCode) {
        this.sdkCode = sdkCode;
    }

    public String imei() {
        return imei;
    }

    public void imei(String imei) {
        this.imei = imei;
    }

    public String deviceKey() {
        return deviceKey;
    }

    public void deviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public String oaid() {
        return oaid;
    }

    public void oaid(String oaid) {
        this.oaid = oaid;
    }

    public String deviceUa() {
        return deviceUa;
    }

    public void deviceUa(String deviceUa) {
        this.deviceUa = deviceUa;
    }
}
