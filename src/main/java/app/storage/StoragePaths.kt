/*
 * Builds capture, module and log directory paths under the app's internal files directory,
 * recomputed on each read and each ending in a slash. Only the capture directory has a create
 * helper.
 */
package app.storage

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.Utils

object StoragePaths {

    /**
     * 获取全局截图保存路径
     */
    val capturePath: String
        get() = Utils.getApp().filesDir.absolutePath + "/capture/"

    /**
     * 获取模块保存路径
     */
    val modulePath: String
        get() = Utils.getApp().filesDir.absolutePath + "/module/"

    /**
     * 获取日志保存路径
     */
    val logPath: String
        get() = Utils.getApp().filesDir.absolutePath + "/log/"





    /**
     * 创建全局截图保存路径
     */
    fun createCaptureDir() {
        FileUtils.createOrExistsDir(capturePath)
    }

}
