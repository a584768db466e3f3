/*
 * Starts a single-connection download of a URL into a named file with OkDownload, creating the
 * folder first, and reports only the task's end. The task is returned so the caller keeps a handle
 * on the running download.
 */
package app.common

import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.SpeedCalculator
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.kotlin.enqueue4WithSpeed
import java.io.File

object FileDownloadHelper {
    fun download(
        url: String,
        fileFolder: String,
        filename: String,
        onTaskEndWithSpeed: (
            DownloadTask,
            EndCause,
            Exception?,
            SpeedCalculator?
        ) -> Unit
    ): DownloadTask {
        File(fileFolder).apply {
            if (!this.exists()) {
                this.mkdirs()
            }
        }
        // Progress callbacks are throttled to one per 16 ms, and setPassIfAlreadyCompleted(false)
        // downloads the file again even if it was completed before.
        val task = DownloadTask.Builder(
            url, File(fileFolder)
        ).setFilename(filename).setMinIntervalMillisCallbackProcess(16)
            .setPassIfAlreadyCompleted(false)
            .setConnectionCount(1)
            .build()

        // Every other listener slot is null, so only the end is reported, with its cause, any
        // exception and the speed.
        task.enqueue4WithSpeed(null, null, null, null, null, null, null, onTaskEndWithSpeed)

        return task
    }
}
