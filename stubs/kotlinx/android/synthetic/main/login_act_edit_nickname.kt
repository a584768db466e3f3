package kotlinx.android.synthetic.main.login_act_edit_nickname

import android.app.Activity
import android.widget.EditText
import com.valmevik.login.R

/**
 * Looks up the view on every read, unlike the plugin, which caches found views per activity.
 */
val Activity.et_nickname: EditText get() = findViewById(R.id.et_nickname)
