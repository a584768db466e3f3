/*
 * Shows the end-of-game dialog that previews a saved picture, downloads it, and lets the player
 * share a second picture to QQ, Qzone, WeChat or WeChat Moments. show() packs the preview path and
 * share image into the fragment arguments, onCreate copies them into mPath and mSharePath, and
 * convertView wires the buttons, loads the preview and starts its download. A share click checks
 * the network, asks for permission, downloads mSharePath, then hands the file to the Umeng share
 * action. A successful share reports task 3 through CoreDao and stores the returned integral and
 * tips count.
 */
package cocos.dialog

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.blankj.utilcode.util.Utils
import app.analytics.AnalyticsInit
import app.analytics.ShareParams
import app.cache.TokenStore
import com.valmevik.box.corelibrary.image.ImageLoader
import com.valmevik.box.corelibrary.image.request.ImageRequestBuilder
import app.net.dao.CoreDao
import app.net.dao.ErrorHandleSubscriber
import com.valmevik.box.corelibrary.nicedialog.BaseNiceDialog
import com.valmevik.box.corelibrary.nicedialog.ViewHolder
import app.common.PermissionUtil
import app.common.RequestPermissionSuccessListener
import app.common.ToastUtil

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.valmevik.box.corelibrary.bean.CompleteTaskBean
import com.valmevik.box.corelibrary.utils.applySchedulers
import com.valmevik.box.corelibrary.utils.downloadImage
import com.valmevik.box.corelibrary.utils.hideLoading
import com.valmevik.box.corelibrary.utils.showLoading
import com.valmevik.cocos.R
import com.cydanix.app.Channel
import com.cydanix.app.CocosConstant
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.io.File
import java.util.Locale

import org.cocos2dx.lib.Cocos2dxActivity

/**
 * 游戏保存分享dialog
 */
class CocosGameSucDialog : BaseNiceDialog(), View.OnClickListener {

    override fun intLayoutId(): Int = R.layout.cocos_dialog_game_suc

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Umeng needs this forwarding so that share flows returning through an activity result can
        // deliver their callbacks.
        UMShareAPI.get(Utils.getApp()).onActivityResult(requestCode, resultCode, data)
    }

    override fun onClick(view: View) {
        // Each of the four share buttons tests connectivity first, so share() is never started
        // offline and the player gets the "请检查网络" toast instead.
        when (view.id) {
            R.id.tv_share_qq -> if (NetworkUtils.isConnected()) {
                share(SHARE_MEDIA.QQ)
            } else {
                ToastUtil.showMessage("请检查网络")
            }

            R.id.tv_share_qzone -> if (NetworkUtils.isConnected()) {
                share(SHARE_MEDIA.QZONE)
            } else {
                ToastUtil.showMessage("请检查网络")
            }

            R.id.tv_share_we_chat -> if (NetworkUtils.isConnected()) {
                share(SHARE_MEDIA.WEIXIN)
            } else {
                ToastUtil.showMessage("请检查网络")
            }

            R.id.tv_share_circle -> if (NetworkUtils.isConnected()) {
                share(SHARE_MEDIA.WEIXIN_CIRCLE)
            } else {
                ToastUtil.showMessage("请检查网络")
            }

            R.id.iv_close -> dismissAllowingStateLoss()

            // Posts the quit-confirm event to the Cocos side with an empty payload. The dialog
            // itself is not dismissed here.
            R.id.iv_home -> Channel.postJniEvent(CocosConstant.ACTION_J_TO_C_SURE_QUIT_GAME, "")

            else -> {
            }
        }
    }

    companion object {

        const val KEY_DATA = "KEY_DATA"
        const val KEY_SHARE_IMG = "KEY_SHARE_IMG"

        @JvmStatic
        fun show(fragmentManager: FragmentManager, path: String, shareImg: String) {
            // Both dimensions are MATCH_PARENT, so the dialog covers the whole screen.
            newInstance(path, shareImg).setWidth(RelativeLayout.LayoutParams.MATCH_PARENT).setHeight(RelativeLayout.LayoutParams.MATCH_PARENT).show(fragmentManager)
        }

        private fun newInstance(path: String, shareImg: String): CocosGameSucDialog {
            val dialog = CocosGameSucDialog()
            val bundle = Bundle()
            bundle.putString(KEY_DATA, path)
            bundle.putString(KEY_SHARE_IMG, shareImg)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            // The "" defaults keep both paths non-null when a key is absent. The empty checks in
            // downPreviewImg and share then skip the work.
            mPath = arguments.getString(KEY_DATA, "")
            mSharePath = arguments.getString(KEY_SHARE_IMG, "")
        }
        // Logs one page-view event each time the dialog is created.
        AnalyticsInit.eventLog("save_share_page", ShareParams.noMap())
    }

    override fun onResume() {
        super.onResume()
        val context = Cocos2dxActivity.getContext()
        if (context != null) {
            (context as Cocos2dxActivity).resumeCocos()
        }
    }

    private fun completeTask(taskId: Int) {
        // A taskId of zero or less sends no request.
        if (taskId > 0) {
            CoreDao
                .completeTask(taskId)
                .subscribe(object : ErrorHandleSubscriber<CompleteTaskBean>() {
                    override fun onResult(bean: CompleteTaskBean?) {
                        bean?.run {
                            val task = bean.task
                            // The totals are saved and a toast is shown only when the task granted
                            // something. For example, gift_type 1 with get_gift_val 5 shows
                            // "获取5糖果", gift_type 2 shows the same count with 小灯泡, and any other
                            // type toasts an empty string.
                            if (task.get_gift_val > 0) {
                                TokenStore.saveIntegral(bean.integral)
                                TokenStore.saveTipsCount(bean.tips_count)
                                val tip: String
                                if (task.gift_type == 1) {
                                    tip = String.format(Locale.CHINA, "获取%d糖果", task.get_gift_val)
                                } else if (task.gift_type == 2) {
                                    tip = String.format(Locale.CHINA, "获取%d小灯泡", task.get_gift_val)
                                } else {
                                    tip = ""
                                }
                                ToastUtil.showMessage(tip)
                            }
                        }
                    }
                })
        }
    }

    /**
     * Set from the arguments in onCreate. mPath is the preview image and mSharePath the image that
     * gets shared.
     */
    private var mPath = ""
    private var mSharePath = ""

    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
        // Every clickable view routes to this dialog's onClick, which dispatches on the view id.
        holder.getView<ImageView>(R.id.iv_close).setOnClickListener(this)
        holder.getView<TextView>(R.id.tv_share_qq).setOnClickListener(this)
        holder.getView<TextView>(R.id.tv_share_qzone).setOnClickListener(this)
        holder.getView<TextView>(R.id.tv_share_we_chat).setOnClickListener(this)
        holder.getView<TextView>(R.id.tv_share_circle).setOnClickListener(this)
        holder.getView<ImageView>(R.id.iv_home).setOnClickListener(this)
        val imageView = holder.getView<ImageView>(R.id.iv_img)
        if (mPath != null) {
            // Displays the preview from mPath in iv_img while downPreviewImg fetches the same path
            // separately.
            ImageLoader.getInstance()
                .loadImage(Utils.getApp(), ImageRequestBuilder.builder().url(mPath).imageView(imageView).build())
        }
        downPreviewImg()
    }

    private fun downPreviewImg() {
        if (TextUtils.isEmpty(mPath)) {
            return
        }
        // downloadImage runs inside the subscription and emits its result string. share() uses
        // that result as the saved file's path.
        val observable = Observable.create(ObservableOnSubscribe<String> { emitter ->
            emitter.onNext(downloadImage(mPath))
            emitter.onComplete()
        })
        applySchedulers(observable).subscribe(object : Observer<String> {
            override fun onSubscribe(d: Disposable) {}
            // Download failures are swallowed, so the player sees only the success toast or
            // nothing.
            override fun onError(e: Throwable) {}
            override fun onComplete() {}
            override fun onNext(t: String) {
                ToastUtil.showMessage("下载成功")
            }
        })
    }

    private fun share(shareMedia: SHARE_MEDIA) {
        val activity = activity
        if (activity != null)
            // The download and share run only after permission is granted. A denial leaves no
            // loading indicator to hide.
            PermissionUtil.requestPermission(activity, object : RequestPermissionSuccessListener(activity) {
                override fun onRequestPermissionSuccess() {
                    // The empty check comes after the permission grant, so an empty share path
                    // still triggers the permission request but shows no loading.
                    if (TextUtils.isEmpty(mSharePath)) {
                        return
                    }
                    showLoading(activity, "分享处理中...", false)
                    val observable = Observable.create(ObservableOnSubscribe<String> { emitter ->
                        emitter.onNext(downloadImage(mSharePath))
                        emitter.onComplete()
                    })
                    // Each terminal path hides the loading indicator: onError also shows the
                    // failure message, and onNext passes the downloaded file on to shareTo.
                    applySchedulers(observable).subscribe(object : Observer<String> {
                        override fun onSubscribe(d: Disposable) {}
                        override fun onError(e: Throwable) {
                            hideLoading()
                            ToastUtils.showShort(e.message)
                        }

                        override fun onComplete() {

                        }

                        override fun onNext(t: String) {
                            hideLoading()
                            shareTo(File(t), shareMedia)
                        }
                    })
                }
            })
    }

    private fun shareTo(file: File, shareMedia: SHARE_MEDIA) {
        // The analytics event is logged before the share UI opens, so it counts attempts rather
        // than completed shares.
        AnalyticsInit.eventLog("share", ShareParams.shareParams("卡片分享保存页面", shareMedia))
        // The share image is built from the downloaded local file, not from the remote mSharePath.
        ShareAction(activity).setPlatform(shareMedia).withMedia(UMImage(context, file))
            .setCallback(object : UMShareListener {
                override fun onResult(share_media: SHARE_MEDIA?) {
                    // Only a successful share completes task 3. Cancel and error do not call
                    // completeTask.
                    completeTask(3)
                }

                override fun onStart(share_media: SHARE_MEDIA?) {

                }

                override fun onCancel(share_media: SHARE_MEDIA?) {

                }

                override fun onError(share_media: SHARE_MEDIA?, throwable: Throwable?) {

                }
            }).share()
    }
}
