package kotlinx.android.synthetic.main.core_act_webview

import android.app.Activity
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.valmevik.box.corelibrary.R

/**
 * No cache here; the plugin caches found views per activity.
 */
val Activity.webview: WebView get() = findViewById(R.id.webview)
val Activity.web_progress_bar: ProgressBar get() = findViewById(R.id.web_progress_bar)
val Activity.head_title: TextView get() = findViewById(R.id.head_title)
val Activity.headLeftBtClose: View get() = findViewById(R.id.headLeftBtClose)
val Activity.head_layout: View get() = findViewById(R.id.head_layout)
val Activity.iv_close: ImageView get() = findViewById(R.id.iv_close)
