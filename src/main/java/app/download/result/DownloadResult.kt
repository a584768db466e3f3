/*
 * Wraps the okdownload EndCause that ended a download; isCompleted is true only for COMPLETED,
 * isBusy only when the same task or target file was already busy.
 */
package app.download.result

import com.liulishuo.okdownload.core.cause.EndCause

data class DownloadResult constructor(private val cause: EndCause) {

    /**
     * 是否完成下载任务，具体结果需看[.getCauseCode]
     *
     * @see [.getCauseCode]
     */
    val isCompleted: Boolean
        get() = cause === EndCause.COMPLETED

    /**
     * [.causeCode]为[EndCause.SAME_TASK_BUSY]或[EndCause.FILE_BUSY]的情况。
     */
    val isBusy: Boolean
        get() = cause === EndCause.SAME_TASK_BUSY || cause === EndCause.FILE_BUSY

    /**
     * @see [EndCause]
     */
    fun getCauseCode(): EndCause {
        return cause
    }
}
