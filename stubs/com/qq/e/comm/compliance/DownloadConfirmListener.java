// Stand-in for Tencent GDT / Union ad SDK (com.qq.e, not on Maven Central): asks the app before an ad downloads an app.
package com.qq.e.comm.compliance;

import android.app.Activity;

public interface DownloadConfirmListener {
    void onDownloadConfirm(Activity activity, int scenes, String infoUrl, DownloadConfirmCallBack callBack);
}
