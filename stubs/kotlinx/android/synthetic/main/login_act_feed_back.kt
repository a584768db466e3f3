package kotlinx.android.synthetic.main.login_act_feed_back

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.valmevik.login.R

/**
 * Each property looks up its view on every read, unlike the plugin, which caches found views per
 * activity.
 */
val Activity.et_input_question: EditText get() = findViewById(R.id.et_input_question)
val Activity.et_input_contact: EditText get() = findViewById(R.id.et_input_contact)
val Activity.tv_commit: TextView get() = findViewById(R.id.tv_commit)
