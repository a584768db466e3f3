// Stand-in for Umeng's WeChat callback activity (com.umeng.umsdk:share-wx): WeChat is not there to
// call back, so the activity closes at once, as the real one does after handing the result on.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
