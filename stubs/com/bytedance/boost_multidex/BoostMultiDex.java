// Stand-in for ByteDance BoostMultiDex (com.bytedance.boost_multidex). It only does work on
// Android before 5.0; every runtime this app runs on (ART, API 21+) loads all dex files itself,
// where the real install returns at once as well.
package com.bytedance.boost_multidex;

import android.content.Context;

public class BoostMultiDex {
    public static void install(Context context) {
    }
}
