/*
 * Bottom-sheet dialog that shares a ShareDialogBean to QQ, Qzone, WeChat or WeChat Moments through
 * the Umeng share SDK. show puts the bean into the fragment arguments, onCreate reads it back, and
 * convertView binds each platform button to share. share picks link or image sharing by shareType
 * and logs an analytics event. A successful share callback runs completeShareTask, which reports
 * the bean's task and stores the returned balances.
 */
package app.share.dialog

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import app.analytics.AnalyticsInit
import app.analytics.ShareParams
import com.valmevik.box.corelibrary.nicedialog.BaseNiceDialog
import com.valmevik.box.corelibrary.nicedialog.ViewHolder
import app.common.ToastUtil
import com.blankj.utilcode.util.NetworkUtils
import com.valmevik.box.corelibrary.R
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import app.cache.TokenStore
import app.net.dao.CoreDao
import app.net.dao.ErrorHandleSubscriber
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.valmevik.box.corelibrary.bean.CompleteTaskBean
import java.io.File

class ShareDialog : BaseNiceDialog() {

    /**
     * Stays null if no bean was passed; share then returns at once, so the buttons only do the
     * network check.
     */
    private var mShareBean: ShareDialogBean? = null

    override fun intLayoutId(): Int {
        return R.layout.dialog_share_base
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Activities started by the share platforms return their results here; UMShareAPI needs
        // them to finish the share and call the UMShareListener set in shareImg or shareLink.
        UMShareAPI.get(Utils.getApp()).onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mShareBean = it.getSerializable(ARG_KEY) as ShareDialogBean?
        }
    }

    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
        // Every platform button uses the same guard: nothing happens once the fragment has no
        // activity, and without a connection a toast asks the user to check the network instead.
        holder.getView<TextView>(R.id.tv_share_qq).setOnClickListener { v ->
            if (activity != null) {
                if (NetworkUtils.isConnected()) {
                    share(SHARE_MEDIA.QQ)
                } else {
                    ToastUtil.showMessage("请检查网络")
                }
            }
        }
        holder.getView<TextView>(R.id.tv_share_qzone).setOnClickListener { v ->
            if (activity != null) {
                if (NetworkUtils.isConnected()) {
                    share(SHARE_MEDIA.QZONE)
                } else {
                    ToastUtil.showMessage("请检查网络")
                }
            }
        }
        holder.getView<TextView>(R.id.tv_share_we_chat).setOnClickListener { v ->
            if (activity != null) {
                if (NetworkUtils.isConnected()) {
                    share(SHARE_MEDIA.WEIXIN)
                } else {
                    ToastUtil.showMessage("请检查网络")
                }
            }
        }
        holder.getView<TextView>(R.id.tv_share_circle).setOnClickListener { v ->
            if (activity != null) {
                if (NetworkUtils.isConnected()) {
                    share(SHARE_MEDIA.WEIXIN_CIRCLE)
                } else {
                    ToastUtil.showMessage("请检查网络")
                }
            }
        }
        // Allowing state loss avoids an exception when the tap arrives after the host has saved
        // its state.
        holder.getView<ImageView>(R.id.iv_close).setOnClickListener { v -> dialog.dismissAllowingStateLoss() }
    }

    /**
     * The event is logged right after the share starts, before any callback, so it counts attempts
     * rather than successes; a shareType that is neither TYPE_LINK nor TYPE_IMAGE, such as the
     * builder default 0, starts no share but is still logged.
     */
    private fun share(shareMedia: SHARE_MEDIA) {
        val shareBean = mShareBean ?: return
        when (shareBean.shareType) {
            ShareConstants.TYPE_LINK -> shareLink(shareBean, shareMedia)
            ShareConstants.TYPE_IMAGE -> shareImg(shareBean, shareMedia)
        }
        val params = ShareParams.shareParams(shareBean.keyName, shareMedia)
        AnalyticsInit.eventLog("share", params)

    }

    /**
     * With shareLocalImg set, imgUrl is read as a local file path, otherwise as a remote image
     * URL; only a successful result acts, and cancel or error leaves the dialog open.
     */
    private fun shareImg(it: ShareDialogBean, shareMedia: SHARE_MEDIA) {
        if (TextUtils.isEmpty(it.imgUrl)) {
            ToastUtil.showMessage("分享图片链接为空")
            return
        }
        var umImage: UMImage? = null
        if (it.shareLocalImg) {
            // The !! cannot fail because the empty check above already returned on null.
            umImage = UMImage(this.context, File(it.imgUrl!!))
        } else {
            umImage = UMImage(this.context, it.imgUrl)
        }
        ShareAction(this.activity)
                .setPlatform(shareMedia)
                .withMedia(umImage)
                .setCallback(object : UMShareListener {
                    override fun onResult(media: SHARE_MEDIA) {
                        LogUtils.d("zzs", "setCallback")
                        completeShareTask()
                    }

                    override fun onStart(media: SHARE_MEDIA) {
                    }

                    override fun onCancel(media: SHARE_MEDIA) {
                    }

                    override fun onError(media: SHARE_MEDIA, error: Throwable) {
                    }

                })
                .share()
    }

    /**
     * title and message become the web card's title and description, and an empty imgUrl falls
     * back to the bundled ic_empty thumbnail; cancel or error closes the dialog, while success
     * keeps it open and reports the task.
     */
    private fun shareLink(it: ShareDialogBean, shareMedia: SHARE_MEDIA) {
        if (TextUtils.isEmpty(it.targetUrl)) {
            ToastUtil.showMessage("请填入你要分享的链接")
            return
        }

        val umImage: UMImage = if (TextUtils.isEmpty(it.imgUrl)) {
            UMImage(this.activity, R.mipmap.ic_empty)
        } else {
            UMImage(this.activity, it.imgUrl)
        }
        val web: UMWeb = UMWeb(it.targetUrl)
        web.setTitle(it.title)//标题
        web.setDescription(it.message)//描述
        web.setThumb(umImage)
        ShareAction(this.activity)
                .setPlatform(shareMedia)//传入平台
                .withMedia(web)
                .setCallback(object : UMShareListener {
                    override fun onResult(media: SHARE_MEDIA) {
                        LogUtils.d("zzs", "setCallback")
                        completeShareTask()
                    }

                    override fun onStart(media: SHARE_MEDIA) {
                    }

                    override fun onCancel(media: SHARE_MEDIA) {
                        this@ShareDialog.dismissAllowingStateLoss()
                    }

                    override fun onError(media: SHARE_MEDIA, error: Throwable) {
                        this@ShareDialog.dismissAllowingStateLoss()
                    }

                })
                .share()
    }

    /**
     * A share made for a task (taskId above 0) reports that task done, and the new balances are
     * kept.
     */
    private fun completeShareTask() {
        // A missing bean and the default 0 both fail the check, so shares not tied to a task, or
        // made while logged out, never call the server.
        val taskId = mShareBean?.taskId ?: 0
        if (taskId > 0 && TokenStore.isLogin()) {
            CoreDao.completeTask(taskId).subscribe(object : ErrorHandleSubscriber<CompleteTaskBean>() {
                override fun onResult(data: CompleteTaskBean?) {
                    // A null body leaves the stored integral and tips count unchanged.
                    data ?: return
                    TokenStore.saveIntegral(data.integral)
                    TokenStore.saveTipsCount(data.tips_count)
                }
            })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val ARG_KEY = "KEY_DATA"

        /**
         * Private: show is the only way in, and it also sets full width, wrap-content height and
         * bottom placement.
         */
        private fun newInstance(shareBean: ShareDialogBean): ShareDialog {
            val shareDialog = ShareDialog()
            val bundle = Bundle()
            bundle.putSerializable(ARG_KEY, shareBean)
            shareDialog.arguments = bundle
            return shareDialog
        }

        fun show(fragmentManager: FragmentManager, shareBean: ShareDialogBean) {
            ShareDialog.newInstance(shareBean)
                    .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setShowBottom(true)
                    .show(fragmentManager)
        }
    }
}
