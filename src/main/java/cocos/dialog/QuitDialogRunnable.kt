/*
 * Shows a confirm dialog over the game with cancel and confirm buttons. Cancel only closes the
 * dialog. Confirm closes it and posts FindGameActivity's class on the event bus, which is the
 * event FindGameActivity reacts to.
 */
package cocos.dialog

import android.view.ViewGroup
import android.widget.TextView
import app.events.BusHelper
import cocos.FindGameActivity
import com.valmevik.box.corelibrary.nicedialog.BaseNiceDialog
import com.valmevik.box.corelibrary.nicedialog.NiceDialog
import com.valmevik.box.corelibrary.nicedialog.ViewConvertListener
import com.valmevik.box.corelibrary.nicedialog.ViewHolder
import com.valmevik.cocos.R

/**
 * 退出挑战弹窗: confirming closes the game, which hands its progress back (FindGameActivity.receiveEvent).
 */
class QuitDialogRunnable(private val activity: FindGameActivity) : Runnable {
    override fun run() {
        // Run this on the main thread, since show uses the activity's supportFragmentManager.
        NiceDialog.init()
            .setLayoutId(R.layout.cocos_dialog_quit)
            .setConvertListener(object : ViewConvertListener() {
                override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
                    holder.getView<TextView>(R.id.tv_cancel).setOnClickListener {
                        dialog.dismissAllowingStateLoss()
                    }
                    holder.getView<TextView>(R.id.tv_sure).setOnClickListener {
                        dialog.dismissAllowingStateLoss()
                        // The dialog is dismissed before the post, so it is already gone when the
                        // game reacts; the event carries only the class, not the activity
                        // instance.
                        BusHelper.postClass(FindGameActivity::class.java)
                    }
                }
            })
            .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setMargin(60)
            .show(activity.supportFragmentManager)
    }
}
