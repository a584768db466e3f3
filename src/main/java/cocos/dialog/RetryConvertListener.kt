/*
 * Wires the two buttons of the retry confirmation; convertView runs when the dialog builds its
 * views.
 */
package cocos.dialog

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.valmevik.box.corelibrary.nicedialog.BaseNiceDialog
import com.valmevik.box.corelibrary.nicedialog.ViewConvertListener
import com.valmevik.box.corelibrary.nicedialog.ViewHolder
import com.valmevik.cocos.R

/**
 * 确认重新开始: confirming clears the sticker's progress and starts it again; hostDialog is the
 * detail or replay dialog the retry came from.
 */
class RetryConvertListener(
    private val activity: FragmentActivity,
    private val stickerId: Int,
    private val hostDialog: BaseNiceDialog
) : ViewConvertListener() {
    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
        holder.getView<TextView>(R.id.tv_cancel).setOnClickListener {
            // Cancel closes only this dialog; hostDialog stays open.
            dialog.dismissAllowingStateLoss()
        }
        holder.getView<TextView>(R.id.tv_sure).setOnClickListener {
            // On confirm, this listener dismisses neither dialog itself; the sticker id and both
            // dialogs are handed to resetGame.
            CocosDialogManager.resetGame(activity, stickerId, hostDialog, dialog)
        }
    }
}
