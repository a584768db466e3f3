package app.storage

import f.g.a.c.c0
import f.g.a.c.o1

/**
 * Each path is rebuilt on every read from the files directory and ends with a slash.
 */
object StoragePaths {

    /**
     * 获取全局截图保存路径
     */
    val capturePath: String
        get() = o1.a().filesDir.absolutePath + "/capture/"

    /**
     * 获取模块保存路径
     */
    val modulePath: String
        get() = o1.a().filesDir.absolutePath + "/module/"

    /**
     * 获取日志保存路径
     */
    val logPath: String
        get() = o1.a().filesDir.absolutePath + "/log/"





    /**
     * 创建全局截图保存路径
     */
    fun createCaptureDir() {
        c0.e(capturePath)
    }

}
