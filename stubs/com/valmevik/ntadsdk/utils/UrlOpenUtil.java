// Stand-in for the maker's ad SDK (com.valmevik.ntadsdk, NTAdSDK 2.8.3; not in the first commit): opens an ad's link in the browser.
package com.valmevik.ntadsdk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class UrlOpenUtil {
    private static final UrlOpenUtil instance = new UrlOpenUtil();

    public static UrlOpenUtil getInstance() {
        return instance;
    }

    public void openLink(Context context, String url, String title) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
