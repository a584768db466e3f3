/*
 * Shows a cancelable loading dialog with an optional tip line. tipsView is only looked up in
 * onCreate, so setMessage and setTipsVisible change nothing until the dialog has been created.
 */
package app.loading

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.valmevik.box.corelibrary.R

class LoadingDialog(context: Context) : Dialog(context, R.style.CustomAlertDialogStyle) {

    var tipsView: TextView? = null

    init {
        setCancelable(true)
    }

    fun setMessage(message: String) {
        if (!TextUtils.isEmpty(message)) {
            tipsView?.visibility = View.VISIBLE
            tipsView?.text = message
        } else {
            // Empty text hides the tip as INVISIBLE, so it keeps its layout space.
            tipsView?.visibility = View.INVISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.loding_dialog)
        tipsView = findViewById(R.id.tv_tips)
    }

    fun setTipsVisible(visible: Boolean) {
        tipsView?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }
}
