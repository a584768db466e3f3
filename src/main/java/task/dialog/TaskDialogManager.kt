/*
 * Builds the welfare screen's dialogs with NiceDialog. The layout is set, convertView fills in the
 * candy amount and wires the two buttons, and the dialog is shown on the given FragmentManager
 * with a margin of 40.
 */
package task.dialog

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.valmevik.box.corelibrary.nicedialog.BaseNiceDialog
import com.valmevik.box.corelibrary.nicedialog.NiceDialog
import com.valmevik.box.corelibrary.nicedialog.ViewConvertListener
import com.valmevik.box.corelibrary.nicedialog.ViewHolder
import com.valmevik.task.R

/**
 * The dialogs of the welfare screen. Either button closes the dialog before its listener runs.
 */
object TaskDialogManager {

    /**
     * 签到弹窗: claim the candy, or watch a video for double.
     */
    fun showSignInDialog(fragmentManager: FragmentManager, candyNum: Int,
                         normalListener: View.OnClickListener, doubleListener: View.OnClickListener) {
        NiceDialog.init().setLayoutId(R.layout.task_dialog_sign_in)
                .setConvertListener(object : ViewConvertListener() {
                    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
                        // With a candyNum of 20, the label reads +20.
                        holder.getView<TextView>(R.id.tv_candy_num).text = "+$candyNum"
                        holder.getView<TextView>(R.id.tv_normal).setOnClickListener {
                            // dismissAllowingStateLoss lets the dialog close even after the host
                            // has saved its state, where a plain dismiss would throw. The listener
                            // runs only after the dismiss call.
                            dialog.dismissAllowingStateLoss()
                            normalListener.onClick(it)
                        }
                        holder.getView<TextView>(R.id.tv_double).setOnClickListener {
                            dialog.dismissAllowingStateLoss()
                            doubleListener.onClick(it)
                        }
                    }
                })
                .setMargin(40).show(fragmentManager)
    }
}
