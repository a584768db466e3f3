package app.common

import android.widget.Toast
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils

object ToastUtil {
    /**
     * Single entry point for toasts: a short toast, shown on the main thread.
     */
    fun showMessage(msg: CharSequence) {
        ThreadUtils.runOnUiThread { Toast.makeText(Utils.getApp(), msg, Toast.LENGTH_SHORT).show() }
    }
}
