// Stand-in for the Huawei OBS Android SDK's PutObjectResult (see com.obs.services.ObsClient).
package com.obs.services.model;

public class PutObjectResult {
    private final int statusCode;

    /**
     * Only the HTTP status is kept here, while the OBS result also carries the object's ETag.
     */
    public PutObjectResult(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
