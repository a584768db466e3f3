// Stand-in for Umeng's crash SDK (com.umeng.umsdk:apm): custom logs are kept in memory instead of
// being uploaded.
package com.umeng.umcrash;

import java.util.ArrayList;
import java.util.List;

public class UMCrash {

    public static final List<String> customLogs = new ArrayList<>();

    public static synchronized void generateCustomLog(Throwable e, String type) {
        customLogs.add(type + ": " + e);
    }
}
