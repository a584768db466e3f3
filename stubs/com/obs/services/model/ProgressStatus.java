// Stand-in for the Huawei OBS Android SDK's ProgressStatus (see com.obs.services.ObsClient).
package com.obs.services.model;

public interface ProgressStatus {
    double getAverageSpeed();

    int getTransferPercentage();
}
