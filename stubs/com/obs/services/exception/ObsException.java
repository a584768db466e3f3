// Stand-in for the Huawei OBS Android SDK's exception (see com.obs.services.ObsClient).
package com.obs.services.exception;

public class ObsException extends RuntimeException {
    /**
     * Carries only a message and a cause, while the OBS exception also reports the HTTP response
     * code and the error code.
     */
    public ObsException(String message, Throwable cause) {
        super(message, cause);
    }
}
