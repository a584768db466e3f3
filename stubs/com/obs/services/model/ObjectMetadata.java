// Stand-in for the Huawei OBS Android SDK's ObjectMetadata (see com.obs.services.ObsClient).
package com.obs.services.model;

public class ObjectMetadata {
    private String contentType;

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
