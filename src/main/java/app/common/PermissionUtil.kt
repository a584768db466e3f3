/*
 * Asks for runtime permissions through a headless fragment. requestPermission drops the
 * permissions already granted and reports success at once if none remain. Otherwise it adds a
 * PermissionFragment carrying the listener and the missing permissions. That fragment asks in
 * onCreate, reports a single outcome and then removes itself.
 */
package app.common

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Runtime permissions. requestPermission asks for the storage permissions unless others are named;
 * refused permissions reach the listener as one comma-joined string.
 */
object PermissionUtil {
    private const val TAG = "PermissionUtil"
    /**
     * One request code serves every PermissionFragment, and each result comes back to the fragment
     * that asked.
     */
    private const val REQUEST_CODE = 1001

    interface RequestPermissionListener {
        fun onRequestPermissionSuccess()

        fun onRequestPermissionFailure(permissions: List<String>)

        /**
         * Used instead of onRequestPermissionFailure when at least one refused permission can no
         * longer be asked for, leaving the settings page from openSetting as the way to grant it.
         */
        fun onRequestPermissionFailureWithAskNeverAgain(permissions: List<String>)
    }

    fun hasPermission(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    fun requestPermission(
        activity: FragmentActivity,
        listener: RequestPermissionListener,
        vararg permissions: String = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    ) {
        // Only the missing permissions are requested. With read already granted and write not, the
        // system dialog asks for write alone.
        val needed = permissions.filter { !hasPermission(activity, it) }
        if (needed.isEmpty()) {
            listener.onRequestPermissionSuccess()
            return
        }
        val fragment = PermissionFragment()
        fragment.listener = listener
        fragment.permissions = needed.toTypedArray()
        // The listener and permissions are set before the add, because onCreate reads them. The
        // commit runs immediately and is allowed even after the activity has saved its state.
        activity.supportFragmentManager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss()
    }

    fun openSetting(activity: FragmentActivity) {
        // Opens this app's details page in the system settings, where refused permissions can be
        // granted by hand.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        activity.startActivity(intent)
    }

    /**
     * Headless fragment that asks for the permissions and reports the answer once.
     */
    class PermissionFragment : Fragment() {
        var listener: RequestPermissionListener? = null
        var permissions: Array<String> = arrayOf()

        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            super.onCreate(savedInstanceState)
            requestPermissions(permissions, REQUEST_CODE)
        }

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
            // grantResults lines up with permissions by index.
            val denied = permissions.filterIndexed { i, _ -> grantResults[i] != PackageManager.PERMISSION_GRANTED }
            // A refused permission whose rationale should not be shown has been refused with
            // "don't ask again".
            val neverAgain = denied.filter { !shouldShowRequestPermissionRationale(it) }
            when {
                denied.isEmpty() -> listener?.onRequestPermissionSuccess()
                // Never-again refusals take precedence. With one refusal of each kind, only the
                // never-again one reaches the listener and the other is not reported.
                neverAgain.isNotEmpty() -> listener?.onRequestPermissionFailureWithAskNeverAgain(listOf(neverAgain.joinToString(",")))
                else -> listener?.onRequestPermissionFailure(listOf(denied.joinToString(",")))
            }
            // The fragment removes itself once it has answered, so each request leaves no fragment
            // behind.
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }
}
