package app.common

object ToastUtil {
    /**
     * Single entry point for toasts; every message goes through ToastUtils2.
     */
    fun showMessage(msg: CharSequence) {
        ToastUtils2.show(msg)
    }
}
