/*
 * Turns a list of UploadBean into a new list of the same length and order, one output for each
 * input. The work sits inside Observable.fromCallable, so decoding and writing happen only when
 * the Observable is subscribed, on the thread it is subscribed on.
 */
package app.upload.api

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.valmevik.box.corelibrary.bean.UploadBean
import io.reactivex.Observable
import java.io.File
import java.io.FileOutputStream

/**
 * Prepares static images before a bulk upload: each one is re-encoded as a JPEG (quality 80) in
 * the cache folder. Files that cannot be decoded are passed on as they are.
 */
class UploadApi private constructor(private val context: Context) {

    companion object {
        @JvmStatic
        fun create(context: Context): UploadApi = UploadApi(context)
    }

    fun upload(beans: List<UploadBean>): Observable<List<UploadBean>> = Observable.fromCallable {
        beans.map { bean ->
            val bitmap = BitmapFactory.decodeFile(bean.path) ?: return@map bean
            // System.nanoTime keeps the file names apart between beans and between calls; this
            // code never deletes the files.
            val file = File(context.cacheDir, "upload_${System.nanoTime()}.jpg")
            // use closes the stream even if compress throws; any exception from decoding or
            // writing ends the Observable with onError.
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 80, it) }
            // Builds a new UploadBean from only the new path and the JPEG type.
            UploadBean(file.absolutePath, "image/jpeg")
        }
    }
}
