/*
 * Installs itself as the default uncaught exception handler. For a non-null throwable it gathers
 * app version and Build fields, writes them with the stack traces to a millisecond-named file
 * under /sdcard/Crash/, then kills the process. initCrash must run first, since collectDeviceInfo
 * reads the stored context.
 */
package app.crash

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Looper
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter
import java.nio.charset.Charset
import kotlin.concurrent.thread

@SuppressLint("StaticFieldLeak")
object CrashHandler : Thread.UncaughtExceptionHandler {

    private lateinit var context: Context
    /**
     * Captured when the object is first initialized, which happens before initCrash replaces the
     * default, so it holds the previous handler.
     */
    private val defaultHandler: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()
    /**
     * Insertion-ordered, so the log lists version keys before Build fields; it is never cleared.
     */
    private val deviceInfos = LinkedHashMap<String, String>()

    @Throws(IOException::class)
    private fun saveCrashLog(e: Throwable?) {
        val fileName = "${System.currentTimeMillis()}.txt"
        val dir = File("/sdcard/Crash/")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        var fos: FileOutputStream? = null

        try {
            fos = FileOutputStream("/sdcard/Crash/" + fileName)
            val sb = StringBuilder()
            //设备信息
            deviceInfos.forEach { entry ->
                sb.append("${entry.key}:${entry.value}\n")
            }
            //异常信息
            val writer = StringWriter()
            val printWriter = PrintWriter(writer)
            e?.printStackTrace(printWriter)
            // Walks the cause links until null, printing each cause's trace after the top-level
            // one.
            var cause = e?.cause

            while (cause != null) {
                cause.printStackTrace(printWriter)
                cause = cause.cause
            }
            printWriter.close()
            val result = writer.toString()
            sb.append("$result\n")
            // Written as UTF-8; any exception while writing is swallowed by the catch below.
            fos.write(sb.toString().toByteArray(Charset.forName("UTF-8")))
            fos.flush()
            fos.close()
        } catch (e: Exception) {

        } finally {
            fos?.close()
        }

    }

    /**
     * 初始化异常捕获
     */
    fun initCrash(appContext: Context) {
        context = appContext
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(thread: Thread?, e: Throwable?) {
        // handleException returns false only for a null throwable, which then goes to the earlier
        // default handler.
        if (!handleException(e)) {
            defaultHandler!!.uncaughtException(thread, e)
        } else {
            // After the log is written, waits three seconds, then kills its own process and exits
            // with status 1.
            Thread.sleep(3000)
            android.os.Process.killProcess(android.os.Process.myPid())
            System.exit(1)
        }

    }


    private fun handleException(e: Throwable?): Boolean {
        e ?: return false

        thread {
            Looper.prepare()
            e.printStackTrace()
            Looper.loop()
        }
        collectDeviceInfo()
        saveCrashLog(e)
        return true
    }


    @SuppressLint("SimpleDateFormat")
    private fun collectDeviceInfo() {
        try {
            val pm = context.packageManager
            val pi = pm.getPackageInfo(context.packageName, PackageManager.GET_ACTIVITIES)
            if (pi != null) {
                deviceInfos["versionName"] = pi.versionName
                deviceInfos["versionCode"] = pi.versionCode.toString()
                deviceInfos["sdkVersion"] = Build.VERSION.SDK_INT.toString()
                deviceInfos["osVersion"] = Build.VERSION.RELEASE.toString()
            }
            val fields = Build::class.java.declaredFields
            fields.forEach {
                it.isAccessible = true
                // Reads each static Build field by reflection. A field named like an earlier key
                // overwrites it, and any exception ends collection with what was gathered so far.
                deviceInfos[it.name] = it[null].toString()
            }
        } catch (e: Exception) {
        }
    }
}
