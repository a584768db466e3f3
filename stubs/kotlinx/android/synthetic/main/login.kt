package kotlinx.android.synthetic.main.login

import android.app.Activity
import android.view.View
import com.valmevik.login.R

/**
 * Looks up the view on every read, unlike the plugin, which caches found views per activity.
 */
val Activity.btnGoAd: View get() = findViewById(R.id.btnGoAd)
