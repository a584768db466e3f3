/*
 * Once permission is granted, shows progress and runs ImageMaskSource off the main thread, handing
 * its result string to DownloadResultObserver on the main thread.
 */
package com.valmevik.box.corelibrary.utils

import androidx.fragment.app.FragmentActivity
import app.common.RequestPermissionSuccessListener
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DownImgPermissionListener(
    val activity: FragmentActivity,
    val withMask: Boolean,
    val url: String,
    permissionActivity: FragmentActivity
) : RequestPermissionSuccessListener(permissionActivity) {

    override fun onRequestPermissionSuccess() {
        activity.showProgress()
        // Subscribing on the IO scheduler matters because the source blocks on Glide's get().
        Observable.create(ImageMaskSource(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DownloadResultObserver())
    }
}
