// Stand-in for the Huawei OBS Android SDK's PutObjectRequest (see com.obs.services.ObsClient).
package com.obs.services.model;

import java.io.File;

public class PutObjectRequest {
    private final String bucketName;
    private final String objectKey;
    private File file;
    private ProgressListener progressListener;
    private long progressInterval = 100 * 1024L;
    private ObjectMetadata metadata;

    public PutObjectRequest(String bucketName, String objectKey) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public ProgressListener getProgressListener() {
        return progressListener;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public long getProgressInterval() {
        return progressInterval;
    }

    public void setProgressInterval(long progressInterval) {
        this.progressInterval = progressInterval;
    }

    public ObjectMetadata getMetadata() {
        return metadata;
    }

    public void setMetadata(ObjectMetadata metadata) {
        this.metadata = metadata;
    }
}
