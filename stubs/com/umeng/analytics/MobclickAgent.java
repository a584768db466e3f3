// Stand-in for Umeng analytics (com.umeng.umsdk:asms): MobclickAgent keeps the events it is given
// in memory instead of sending them to Umeng's servers.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    public enum PageMode { AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL }

    /** Events logged so far, each as its id followed by its parameters. */
    public static final List<Map<String, Object>> events = new ArrayList<>();

    public static PageMode pageMode = PageMode.AUTO;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static synchronized void onEventObject(Context context, String eventId, Map<String, Object> map) {
        Map<String, Object> event = new HashMap<>(map);
        event.put("eventId", eventId);
        events.add(event);
    }

    /**
     * Empty here; the real agent saves pending statistics before the process is killed.
     */
    public static void onKillProcess(Context context) {
    }
}
