/*
 * Downloads a URL into a folder in the background and reports the outcome through LiveData.
 * downloadFile creates the folder if needed, enqueues an OkHttp call on the shared client, and
 * returns the LiveData at once. DownloadCallback later posts to that same LiveData either the
 * saved file's absolute path or an error message, so callers must tell the two apart by content.
 * The saved file is named after the URL's last path segment.
 */
package app.common

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiFactory
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

object DownloadTask {
    private var okhttpClient: OkHttpClient = ApiFactory.getClient()

    fun downloadFile(url: String, parentFilePath: String): LiveData<String> {
        val data = MutableLiveData<String>()
        File(parentFilePath).apply {
            if (!exists()) mkdirs()
        }
        val request = Request.Builder().url(url).build()
        // enqueue runs the callback on OkHttp's background thread, which is why results are sent
        // with postValue rather than setValue.
        okhttpClient.newCall(request).enqueue(DownloadCallback(data, parentFilePath, url))
        return data
    }

    class DownloadCallback(
        private val data: MutableLiveData<String>,
        private val parentFilePath: String,
        private val url: String
    ) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            // A null exception message is posted as the string "null".
            data.postValue(e.message.toString())
        }

        override fun onResponse(call: Call, response: Response) {
            try {
                // An error status (e.g. 404) is a failure, not a file to save.
                if (!response.isSuccessful) throw IOException("HTTP ${response.code()}")
                val ins: InputStream? = response.body()?.byteStream()
                val file = File(parentFilePath, url.split("/").last())
                val buf = ByteArray(1024)
                var ch = -1
                // With no body, an empty file is still created and its path is posted as the
                // result.
                FileOutputStream(file).use { fos ->
                    if (ins != null) {
                        // Reads up to 1024 bytes at a time; ch holds each read's count so only the
                        // bytes actually read are written, and -1 ends the loop.
                        while (ins.read(buf).also { ch = it } != -1) {
                            fos.write(buf, 0, ch)
                        }
                        fos.flush()
                    }
                }
                ins?.close()
                data.postValue(file.absolutePath)
            } catch (e: Exception) {
                data.postValue(e.message.toString())
            } finally {
                // Closes the body too, when the copy failed before ins?.close().
                response.close()
            }
        }
    }
}
