// Stand-in for Tencent GDT / Union ad SDK (com.qq.e, not on Maven Central): the answer to a download confirmation.
package com.qq.e.comm.compliance;

public interface DownloadConfirmCallBack {
    void onConfirm();
    void onCancel();
}
