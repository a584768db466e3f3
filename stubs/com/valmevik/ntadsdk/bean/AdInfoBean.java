// Stand-in for the maker's ad SDK (com.valmevik.ntadsdk, NTAdSDK 2.8.3; not in the first commit): what a shown native ad says about itself.
package com.valmevik.ntadsdk.bean;

public class AdInfoBean {
    public String title;
    public String desc;
    public int showCloseButton;

    public AdInfoBean(String title, String desc) {
        this.title = title;
        this.desc = desc;
    }

    public AdInfoBean(String title, String desc, int showCloseButton) {
        this(title, desc);
        this.showCloseButton = showCloseButton;
    }
}
