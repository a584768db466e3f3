/*
 * Emits one path string for the listener's url, then completes. With withMask set, it downloads
 * the image through Glide, stamps a scaled mask in the bottom-right corner, saves it to the album
 * as PNG and emits the saved path, or an empty string when no file results. Otherwise it emits
 * getLocalPath of the url.
 */
package com.valmevik.box.corelibrary.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.common.WatermarkHelper
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.valmevik.box.corelibrary.R
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class ImageMaskSource(private val listener: DownImgPermissionListener) : ObservableOnSubscribe<String> {

    override fun subscribe(emitter: ObservableEmitter<String>) {
        if (listener.withMask) {
            val sourceFile = Utils.getApp().let {
                // get() blocks until the original-size download finishes. Observable.create passes
                // any exception it throws to the observer's onError.
                Glide.with(it)
                        .downloadOnly()
                        .load(listener.url)
                        .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .get()
            }
            if (sourceFile != null && sourceFile.exists()) {
                val maskBitmap = Utils.getApp().let {
                    BitmapFactory.decodeResource(it.resources, R.mipmap.ic_core_mask_official)
                }
                val sourceBitmap = BitmapFactory.decodeFile(sourceFile.absolutePath)
                // The mask is scaled to a third of the image width, keeping its own aspect ratio
                val scaleWidth = sourceBitmap.width / 3
                // Example: a 1080-wide image gives a scaleWidth of 360, and 360 / 1.4588236 ≈
                // 246.8, which truncates to a height of 246.
                val scaleMaskBitmap = Bitmap.createScaledBitmap(maskBitmap, scaleWidth, (scaleWidth / 1.4588236f).toInt(), true)

                val resultBitmap = WatermarkHelper.drawBottomRight(sourceBitmap, scaleMaskBitmap,
                        20, 30, 255)

                val resultFile = ImageUtils.save2Album(resultBitmap, Bitmap.CompressFormat.PNG)

                if (resultFile != null) {
                    emitter.onNext(resultFile.absolutePath)
                    emitter.onComplete()
                } else {
                    // DownloadResultObserver reports an empty string as a failure.
                    emitter.onNext("")
                    emitter.onComplete()
                }
            } else {
                emitter.onNext("")
                emitter.onComplete()
            }
        } else {
            emitter.onNext(getLocalPath(listener.url))
            emitter.onComplete()
        }
    }

}
