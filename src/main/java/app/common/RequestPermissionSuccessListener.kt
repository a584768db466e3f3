/*
 * Permission-request listener that reacts to a denial by showing a dialog that sends the user to
 * the settings screen. The activity is held weakly, and the constructor flag decides whether the
 * dialog appears at all. On failure, the denied permissions are mapped to deduplicated, localized
 * group names and listed one per line in the message. The dialog cannot be cancelled; its positive
 * button calls PermissionUtil.openSetting, and its negative button does nothing beyond closing it.
 * The never-ask-again callback is left empty.
 */
package app.common

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Color
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.valmevik.box.corelibrary.R
import com.blankj.utilcode.util.Utils
import java.lang.ref.WeakReference

abstract class RequestPermissionSuccessListener @JvmOverloads constructor(
    activity: FragmentActivity,
    showSetting: Boolean = true
) : PermissionUtil.RequestPermissionListener {

    /**
     * Held weakly so that a pending permission result does not keep the activity alive; once the
     * activity has been collected, no dialog is shown.
     */
    private var weakReference: WeakReference<FragmentActivity>? = null
    /**
     * When false, a failure shows no dialog at all.
     */
    private var showSetting: Boolean = true

    init {
        weakReference = WeakReference(activity)
        this.showSetting = showSetting
    }

    /**
     * 将多个权限转为中文名
     */
    private fun changePermissionsToText(permissions: List<String>): List<String> {
        // Names keep their first-seen order and duplicates are dropped, so CAMERA, READ_SMS,
        // SEND_SMS gives the camera name followed by a single SMS name.
        val permissionsNames = ArrayList<String>()
        // An unlisted permission matches no branch and adds no name of its own.
        var permissionName: String = ""
        for (permission in permissions) {
            when (permission) {
                Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR -> {
                    // 日历
                    permissionName =
                        Utils.getApp().resources.getString(R.string.permission_name_calendar)
                }

                Manifest.permission.CAMERA -> {
                    // 相机
                    permissionName =
                        Utils.getApp().resources.getString(R.string.permission_name_camera)
                }

                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION -> {
                    // 位置
                    permissionName =
                        Utils.getApp().resources.getString(R.string.permission_name_location)
                }

                Manifest.permission.RECORD_AUDIO -> {
                    // 麦克风
                    permissionName =
                        Utils.getApp().getString(R.string.permission_name_microphone)
                }

                Manifest.permission.READ_PHONE_STATE -> {
                    // 手机
                    permissionName =
                        Utils.getApp().getString(R.string.permission_name_phone)
                }

                Manifest.permission.SEND_SMS,
                Manifest.permission.READ_SMS -> {
                    // 短信
                    permissionName = Utils.getApp().getString(R.string.permission_name_sms)
                }

                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                    // 存储
                    permissionName =
                        Utils.getApp().getString(R.string.permission_name_storage)
                }
            }
            if (permissionName.isNotEmpty() && !permissionsNames.contains(permissionName)) {
                permissionsNames.add(permissionName)
            }
        }
        return permissionsNames
    }

    /**
     * Only permissions[0] is read, split on commas, so a caller passing "a,b" as one entry gets
     * both names listed; an empty list shows nothing.
     */
    override fun onRequestPermissionFailure(permissions: List<String>) {
        weakReference?.get()?.let { activity ->
            if (!showSetting) {
                return
            }
            if (permissions.isEmpty()) {
                return
            }
            val permissionNames = changePermissionsToText(permissions[0].split(","))
            // The joined names fill the message string's format argument.
            val message: String = Utils.getApp().getString(
                R.string.message_permission_always_failed,
                TextUtils.join("\n", permissionNames)
            )
            // Not cancelable, so the back key and outside touches do not close it; only its two
            // buttons do.
            val alertDialog: AlertDialog =
                AlertDialog.Builder(activity).setCancelable(false)
                    .setTitle(R.string.title_dialog).setMessage(message)
                    .setPositiveButton(R.string.setting, SettingClickListener(activity))
                    .setNegativeButton(R.string.common_cancel, CancelClickListener).show()
            // getButton returns the buttons only after show(), so the colouring must follow the
            // builder's show call.
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.RED)
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.RED)
        }
    }

    /**
     * Hands the activity to PermissionUtil.openSetting when the settings button is pressed.
     */
    class SettingClickListener(private val activity: FragmentActivity) :
        DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            PermissionUtil.openSetting(activity)
        }
    }

    /**
     * Does nothing; only onRequestPermissionFailure shows the dialog.
     */
    override fun onRequestPermissionFailureWithAskNeverAgain(permissions: List<String>) {

    }

    /**
     * Shared stateless listener; clicking only lets the dialog dismiss itself.
     */
    object CancelClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
        }
    }
}
