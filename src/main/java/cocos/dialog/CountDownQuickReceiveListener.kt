/*
 * Dismisses the given dialog, with state loss allowed, only when the clicked view is
 * view_quick_receive; it ignores other ids.
 */
package cocos.dialog

import android.view.View
import com.valmevik.box.corelibrary.nicedialog.BaseNiceDialog
import com.valmevik.cocos.R

class CountDownQuickReceiveListener(private val dialog:BaseNiceDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        when (v.id) {
            R.id.view_quick_receive-> dialog.dismissAllowingStateLoss()
        }
    }
}
