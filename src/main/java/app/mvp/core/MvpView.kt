/*
 * showToast defaults to a short toast, and showLoad and hideLoad default to doing nothing. The
 * message, failure and load-more callbacks must be implemented.
 */
package app.mvp.core

import com.blankj.utilcode.util.ToastUtils

/**
 * Callbacks every view may get from its presenter. The list callbacks are left to the base
 * fragment and activity, so subclasses can call super on them.
 */
interface MvpView {

    fun showToast(msg: String) {
        ToastUtils.showShort(msg)
    }

    fun showLoad() {
    }

    fun hideLoad() {
    }

    fun showMessage(msg: String, code: Int)

    /**
     * page separates a failed first load from a failed later page. The home fragments show the
     * error view only for page 1.
     */
    fun loadFail(msg: String, page: Int)

    fun loadMoreComplete()

    fun loadMoreEnd()
}
