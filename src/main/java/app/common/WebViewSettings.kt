/*
 * Changes the given WebView's settings object in place, so the changes apply to pages it loads
 * afterward.
 */
package app.common

import android.app.Activity
import android.webkit.WebView

/**
 * Settings of the app's web pages: JavaScript and DOM storage on, pages fitted to the width,
 * zoom only when asked for.
 */
object WebViewSettings {
    fun setup(activity: Activity, webView: WebView, zoomEnabled: Boolean) {
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            // A wide viewport together with overview mode lays the page out at its declared width
            // and then zooms out to fit the screen.
            useWideViewPort = true
            loadWithOverviewMode = true
            setSupportZoom(zoomEnabled)
            // The built-in controls follow the same flag, so pinch zoom is off whenever zoom
            // support is off.
            builtInZoomControls = zoomEnabled
        }
    }
}
