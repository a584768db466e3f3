// Stand-in for the MSA OAID SDK (com.bun.miitmdid). Only phones of the MSA member makers supply an
// OAID; on any other device the SDK answers "not supported", which is what this one always does,
// on the main thread.
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isLogOn, final IIdentifierListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.OnSupport(false, null);
            }
        });
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
