/*
 * Downloads a sticker's zip from its file_path into the module storage path, keeping the URL's
 * file name, and returns the task. On completion it posts a reload-module event over the JNI
 * channel. On any other end it shows a retry toast and posts FindGameActivity's class on the bus.
 */
package cocos

import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.valmevik.box.corelibrary.bean.TieTuDetailInfo
import com.cydanix.app.Channel
import com.cydanix.app.CocosConstant
import com.blankj.utilcode.util.FileUtils
import app.events.BusHelper
import app.storage.StoragePaths
import app.common.FileDownloadHelper
import app.common.ToastUtil

object CocosDownUtil {

    fun downZipFileAndGoDetail(sticker_info: TieTuDetailInfo): DownloadTask {
        val fileUrl = sticker_info.file_path
        val zipName = FileUtils.getFileName(fileUrl)
        val savePath = StoragePaths.modulePath

        return FileDownloadHelper.download(fileUrl, savePath, zipName) { task, cause, realCause, _ ->
            if (cause == EndCause.COMPLETED) {
                Channel.postJniEvent(CocosConstant.ACTION_RELOAD_MODULE, "")
            } else {
                // Cancelled downloads skip the retry toast but still post the bus event.
                if (cause != EndCause.CANCELED) {
                    ToastUtil.showMessage("请点击重试")
                }
                BusHelper.postClass(FindGameActivity::class.java)
            }
            // This is checked apart from the end cause, so any failure message is shown too.
            if (realCause != null) {
                realCause.message?.let { ToastUtil.showMessage(it) }
            }
        }
    }
}
