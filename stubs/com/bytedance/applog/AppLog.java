// Stand-in for ByteDance Rangers AppLog (com.bytedance.applog): init keeps the config; nothing is
// sent to Rangers.
package com.bytedance.applog;

import android.content.Context;

public class AppLog {
    public static InitConfig config;

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
    }
}
