/*
 * Builds the account screens' confirm dialogs on one NiceDialog layout. The two show overloads
 * only fill in fixed texts and pass everything on to showConfirm. showConfirm binds the avatar,
 * title, content and buttons when the dialog's view is converted. Tapping outside does not close
 * the dialog, so one of the two buttons must end it.
 */
package login.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.valmevik.box.corelibrary.image.ImageLoader
import com.valmevik.box.corelibrary.image.request.ImageRequestBuilder
import com.valmevik.box.corelibrary.nicedialog.BaseNiceDialog
import com.valmevik.box.corelibrary.nicedialog.NiceDialog
import com.valmevik.box.corelibrary.nicedialog.ViewConvertListener
import com.valmevik.box.corelibrary.nicedialog.ViewHolder
import com.valmevik.login.R

/**
 * The confirm dialogs of the account screens. Either button closes the dialog before its listener
 * runs.
 */
object LoginDialogManager {

    /**
     * 注销账号确认弹窗
     */
    fun show(fragmentManager: FragmentManager, confirmListener: View.OnClickListener) {
        // There is no avatar and no cancel listener, so cancelling only closes the dialog.
        showConfirm(fragmentManager, null, "确认注销账号？",
                "注销后账号将无法恢复，确定继续吗？", "确认注销", confirmListener, null)
    }

    /**
     * 恢复账号弹窗: the account is waiting to be cancelled; confirming restores it.
     */
    fun show(fragmentManager: FragmentManager, avatarUrl: String, nickName: String,
             confirmListener: View.OnClickListener, cancelListener: View.OnClickListener) {
        // The nickname is shown as the dialog's title, next to the avatar.
        showConfirm(fragmentManager, avatarUrl, nickName,
                "该账号正在注销中，是否恢复账号并登录？", "恢复账号", confirmListener, cancelListener)
    }

    /**
     * A null avatarUrl hides the avatar.
     */
    fun showConfirm(fragmentManager: FragmentManager, avatarUrl: String?, title: String, content: String,
                    confirmText: String, confirmListener: View.OnClickListener?, cancelListener: View.OnClickListener?) {
        // convertView runs when NiceDialog creates the dialog's view, so every text and listener
        // is bound there from the captured arguments.
        NiceDialog.init().setLayoutId(R.layout.login_dialog_confirm)
                .setConvertListener(object : ViewConvertListener() {
                    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
                        val ivAvatar = holder.getView<ImageView>(R.id.iv_avatar)
                        if (avatarUrl == null) {
                            ivAvatar.visibility = View.GONE
                        } else {
                            // The avatar is loaded into the ImageView and cropped to a circle.
                            ImageLoader.getInstance().load(ivAvatar.context, ImageRequestBuilder.builder()
                                    .imageView(ivAvatar).url(avatarUrl).circle(true).build())
                        }
                        holder.getView<TextView>(R.id.tv_title).text = title
                        holder.getView<TextView>(R.id.tv_content).text = content
                        val tvConfirm = holder.getView<TextView>(R.id.tv_confirm)
                        tvConfirm.text = confirmText
                        tvConfirm.setOnClickListener {
                            dialog.dismissAllowingStateLoss()
                            // The dialog is already dismissed when confirmListener runs, and a
                            // null listener makes confirming only close it.
                            confirmListener?.onClick(it)
                        }
                        holder.getView<TextView>(R.id.tv_cancel).setOnClickListener {
                            dialog.dismissAllowingStateLoss()
                            // Cancel follows the same order; with cancelListener null the button
                            // only closes the dialog.
                            cancelListener?.onClick(it)
                        }
                    }
                })
                .setMargin(40).setOutCancel(false).show(fragmentManager)
    }
}
