/*
 * Receives the identifier SDK's support callback, records the outcome in PrefsStore and flushes
 * cached reports. On support it stores the OAID and sets state 1; otherwise it sets state 0. In
 * both cases it marks DeviceInfo.oaidReady, so OaidTimeout later does nothing. sendReport(null) is
 * called only when the cache is non-empty.
 */
package cn.nt.lib.analytics;

import android.text.TextUtils;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public final class OaidListener implements IIdentifierListener {

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {

        DeviceInfo.setOaidReady(true);

        if (isSupport && supplier != null) {
            String json = PrefsStore.getInstance().getReportCache();

            AnalyticsLog.log("oaid初始化 == " + isSupport + " \n oaid == " + supplier.getOAID());
            PrefsStore.getInstance().setOaidState(1);
            PrefsStore.getInstance().editor.putString("NT_ANALYTICS_DEVICE_OAID", supplier.getOAID());
            // commit writes synchronously, so the OAID is stored before sendReport refills cached
            // reports with it.
            PrefsStore.getInstance().editor.commit();

            if (!TextUtils.isEmpty(json)) {
                SessionManager.getInstance().sendReport(null);
            }
        } else {
            AnalyticsLog.log("该设备不支持获取oaid");
            PrefsStore.getInstance().setOaidState(0);

            if (!TextUtils.isEmpty(PrefsStore.getInstance().getReportCache())) {
                SessionManager.getInstance().sendReport(null);
            }
        }
    }
}
