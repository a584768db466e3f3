/*
 * Reports the image source's single string result by toast, with an empty string meaning failure,
 * and calls dismissProgress on both the value and error paths, pairing the showProgress call made
 * before subscribing.
 */
package com.valmevik.box.corelibrary.utils

import android.text.TextUtils
import app.common.ToastUtil
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class DownloadResultObserver : Observer<String> {

    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(t: String) {
        if (TextUtils.isEmpty(t)) {
            ToastUtil.showMessage("下载失败")
        } else {
            ToastUtil.showMessage("下载成功")
        }
        dismissProgress()
    }

    override fun onError(e: Throwable) {
        dismissProgress()
        // A null message gives no toast.
        e.message?.let {
            ToastUtil.showMessage(it)
        }
    }

    override fun onComplete() {

    }

}
