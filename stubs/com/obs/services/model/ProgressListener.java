// Stand-in for the Huawei OBS Android SDK's ProgressListener (see com.obs.services.ObsClient).
package com.obs.services.model;

public interface ProgressListener {
    void progressChanged(ProgressStatus status);
}
