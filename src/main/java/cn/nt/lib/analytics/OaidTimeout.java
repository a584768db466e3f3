/*
 * Handles the case where the identifier SDK never calls back. When the countdown ends and no
 * callback has arrived and the OAID state is still -1, it sets state 0 and flushes any cached
 * reports. Ticks are ignored.
 */
package cn.nt.lib.analytics;

import android.os.CountDownTimer;
import android.text.TextUtils;

public final class OaidTimeout extends CountDownTimer {

    public OaidTimeout(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (!DeviceInfo.oaidReady && PrefsStore.getInstance().getOaidState() == -1) {

            AnalyticsLog.log("无回调，该设备不支持获取oaid");
            PrefsStore.getInstance().setOaidState(0);

            if (!TextUtils.isEmpty(PrefsStore.getInstance().getReportCache())) {

                SessionManager.getInstance().sendReport(null);
            }
        }
    }
}
