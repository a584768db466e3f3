package kotlinx.android.synthetic.main.login_act_logout_account

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.valmevik.login.R

/**
 * Each property looks up its view on every read, unlike the plugin, which caches found views per
 * activity.
 */
val Activity.tv_tips: TextView get() = findViewById(R.id.tv_tips)
val Activity.iv_avatar: ImageView get() = findViewById(R.id.iv_avatar)
val Activity.tv_name: TextView get() = findViewById(R.id.tv_name)
val Activity.tv_apply_cancel: TextView get() = findViewById(R.id.tv_apply_cancel)
