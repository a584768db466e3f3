/*
 * Collects device and app identity, and builds the ReportEvent objects and signed form parameters
 * that the session code posts. createReport fills a report from values stored in PrefsStore plus
 * the live app version, OS version and MAC. buildRequestParams signs a request with an MD5 token,
 * and getMacAddress picks a lookup method by API level. The static oaidReady flag is shared state:
 * the OAID callback sets it and the OAID timeout reads it.
 */
package cn.nt.lib.analytics;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Locale;

public class DeviceInfo {
    /**
     * Becomes true once the identifier SDK has called back, whether or not the device supports
     * OAID. OaidTimeout reads it to tell that the callback never came.
     */
    public static boolean oaidReady;

    public static boolean setOaidReady(boolean oaidReady) {
        DeviceInfo.oaidReady = oaidReady;
        return oaidReady;
    }

    public static String getAppVersion() {
        // Stays empty when the package lookup fails.
        String version = "";
        try {
            version = AppGlobals.context.getPackageManager().getPackageInfo(AppGlobals.context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    public static String getDeviceModel() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        return manufacturer + "-" + model;
    }

    public static okhttp3.FormBody buildRequestParams() {

        okhttp3.FormBody.Builder builder = new okhttp3.FormBody.Builder();
        builder.add("appid", PrefsStore.getInstance().getAppId());

        long s_time = System.currentTimeMillis() / 1000;
        builder.add("timeStamp", s_time + "");

        String token = "";
        StringBuilder sb = new StringBuilder();
        sb.append(PrefsStore.getInstance().getAppId())
                .append(PrefsStore.getInstance().prefs.getString("NT_ANALYTICS_APPKEY", ""))
                .append(System.currentTimeMillis() / 1000);

        // The token is the lowercase hex MD5 of the appId, the stored app key and the current
        // epoch seconds, joined with no separator.
        token = DeviceInfo.md5(sb.toString());

        builder.add("token", token);
        return builder.build();
    }

    /**
     * Returns null for null input or when hashing fails. Otherwise it returns a 32-character
     * lowercase hex string, two characters per digest byte.
     */
    public static String md5(String input) {

        String md5 = null;

        if (null == input) {
            return null;
        }

        try {

            //Create MessageDigest object for MD5
            MessageDigest digest = MessageDigest.getInstance("MD5");

            //Update input string in message digest
            digest.update(input.getBytes("UTF-8"));

            //Converts message digest value in base 16 (hex)
            byte[] md5Data = digest.digest();
            StringBuffer hexString = new StringBuffer("");
            for (int i = 0; i < md5Data.length; i++) {
                // Masking with 0xFF maps a negative byte into 0 to 255. For example, byte -1
                // becomes 255 and prints as "ff".
                int b = (0xFF & md5Data[i]);
                // if it is a single digit, make sure it have 0 in front (proper padding)
                if (b < 0x10) {
                    // For example, 0x0a gives "0a" rather than "a", which keeps the result at 32
                    // characters.
                    hexString.append("0");
                }
                hexString.append(Integer.toHexString(b));
            }
            md5 = hexString.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5;
    }

    /**
     * Builds a report whose start and end are epoch seconds, with eventTime set equal to endTime.
     * An empty device id, MAC or user id becomes an empty string. deviceKey is assigned twice, so
     * the report carries the stored device UUID set last.
     */
    public static ReportEvent createReport(String eventType, long startTime, long endTime) {
        ReportEvent report = new ReportEvent();
        report.appId(PrefsStore.getInstance().getAppId());
        report.osName("android");
        String deviceId = PrefsStore.getInstance().getDeviceId();
        report.uniqueId(TextUtils.isEmpty(deviceId) ? "" : deviceId);
        report.deviceId(TextUtils.isEmpty(deviceId) ? "" : deviceId);
        report.sdkVersion(PrefsStore.getInstance().getSdkVersion());

        report.eventTime(endTime + "");

        report.appVersion(getAppVersion());
        report.osVersion(Build.VERSION.RELEASE);

        String mac = DeviceInfo.getMacAddress(AppGlobals.context, NTAnalytics.isDeviceMac());
        report.macAddress(TextUtils.isEmpty(mac) ? "" : mac);
        report.eventType(eventType);
        String userId = PrefsStore.getInstance().prefs.getString("NT_ANALYTICS_USER_ID", "");
        report.userId(TextUtils.isEmpty(userId) ? "" : userId);
        report.startTime(startTime + "");
        report.endTime(endTime + "");
        report.sdkCode("116");

        report.imei(PrefsStore.getInstance().getImei());

        report.deviceKey(PrefsStore.getInstance().getAndroidId());

        report.oaid(PrefsStore.getInstance().getOaid());

        report.deviceUa(PrefsStore.getInstance().getDeviceUa());

        report.deviceKey(PrefsStore.getInstance().getDeviceUuid());
        return report;
    }

    /**
     * 获取Mac
     *
     * @param context Context
     * @return String
     */
    public static String getMacAddress(Context context, boolean isDeviceMac) {
        // Returns an empty string when the caller turns MAC collection off.
        if (!isDeviceMac) {
            return "";
        }
        String macSerial = null;
        // From API 24 the MAC comes from the first interface named wlan0, formatted as uppercase
        // colon-separated hex. For example, bytes 0A 1B 2C 3D 4E 5F give "0A:1B:2C:3D:4E:5F".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    if (!nif.getName().equalsIgnoreCase("wlan0")) {
                        continue;
                    }
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        // A wlan0 interface without a hardware address yields an empty string
                        // rather than the fallback value.
                        return "";
                    }

                    StringBuilder macBuilder = new StringBuilder();
                    for (byte b : macBytes) {
                        macBuilder.append(String.format("%02X:", b));
                    }

                    if (macBuilder.length() > 0) {
                        // Removes the trailing colon left by the last "%02X:" append.
                        macBuilder.deleteCharAt(macBuilder.length() - 1);
                    }
                    return macBuilder.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // On API 23 the first line of the sysfs address file is returned as is, and an
                // empty file gives null.
                BufferedReader bufferedReader = new BufferedReader(new FileReader(new File("/sys/class/net/wlan0/address")));
                String line = bufferedReader.readLine();
                return line;
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            if (context != null) {
                WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wifi != null) {
                    WifiInfo info = null;
                    try {
                        info = wifi.getConnectionInfo();
                    } catch (Exception e) {
                    }
                    if (info == null) {
                        // Below API 23, missing connection info returns null, unlike the
                        // empty-string cases above.
                        return null;
                    }
                    macSerial = info.getMacAddress();
                    if (!TextUtils.isEmpty(macSerial)) {
                        macSerial = macSerial.toUpperCase(Locale.ENGLISH);
                    }
                    return macSerial;
                }
            }
        }
        // Reached when no wlan0 interface exists, when an exception is caught on the API 23 and
        // newer paths, or when no context or WifiManager is available.
        return "02:00:00:00:00:00";
    }
}
