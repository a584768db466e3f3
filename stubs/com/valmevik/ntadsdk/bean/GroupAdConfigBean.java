// Stand-in for the maker's ad SDK (com.valmevik.ntadsdk, NTAdSDK 2.8.3; not in the first commit): a group ad position's config from Adlist/positionGroup.
package com.valmevik.ntadsdk.bean;

public class GroupAdConfigBean {
    private int now_status;
    private int first_ad_id;
    private int sec_ad_id;
    private int sec_ad_type;
    private String display_type;

    public int getNow_status() {
        return now_status;
    }

    public void setNow_status(int now_status) {
        this.now_status = now_status;
    }

    public int getFirst_ad_id() {
        return first_ad_id;
    }

    public void setFirst_ad_id(int first_ad_id) {
        this.first_ad_id = first_ad_id;
    }

    public int getSec_ad_id() {
        return sec_ad_id;
    }

    public void setSec_ad_id(int sec_ad_id) {
        this.sec_ad_id = sec_ad_id;
    }

    public int getSec_ad_type() {
        return sec_ad_type;
    }

    public void setSec_ad_type(int sec_ad_type) {
        this.sec_ad_type = sec_ad_type;
    }

    public String getDisplay_type() {
        return display_type;
    }

    public void setDisplay_type(String display_type) {
        this.display_type = display_type;
    }
}
