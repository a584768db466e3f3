package app.common

import f.t.a.DownloadTask
import f.t.a.SpeedCalculator
import f.t.a.p.e.EndCause
import app.download.result.d_2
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
        // The folder is created first so the task has an existing parent directory for the file
        // name.
        File(fileFolder).apply {
            if (!this.exists()) {
                this.mkdirs()
            }
        }
        val task = DownloadTask.Builder(
            url, File(fileFolder)
        ).setFilename(filename).c(16)
            .b(false)
            .a(1)
            .build()

        // Only the end-with-speed listener is passed; every other argument is null.
        d_2.a(task, null, null, null, null, null, null, null, onTaskEndWithSpeed)

        return task
    }
}
