/*
 * A full-screen dialog fragment that shows one sticker's preview image and star rating, with
 * buttons to save, share, retry or close. show stores the sticker and a source label in the
 * fragment arguments, and onCreate reads them back into sticker and from. Save and share each
 * request a permission through PermissionUtil first and do their work only in the success
 * callback. Share downloads share_preview under a loading indicator and opens ShareDialog as a
 * child fragment with the returned path. onActivityResult passes every result on to UMShareAPI.
 */
package cocos.dialog

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import app.analytics.AnalyticsInit
import app.analytics.ShareParams
import app.common.PermissionUtil
import app.common.RequestPermissionSuccessListener
import com.valmevik.box.corelibrary.image.ImageLoader
import com.valmevik.box.corelibrary.image.request.ImageRequestBuilder
import com.valmevik.box.corelibrary.nicedialog.BaseNiceDialog
import com.valmevik.box.corelibrary.nicedialog.ViewHolder
import app.share.dialog.ShareDialog
import app.share.dialog.ShareDialogBean
import cocos.widget.StarView
import com.blankj.utilcode.util.ToastUtils
import com.valmevik.box.corelibrary.bean.Sticker
import com.valmevik.box.corelibrary.utils.applySchedulers
import com.valmevik.box.corelibrary.utils.dismissLoading
import com.valmevik.box.corelibrary.utils.downloadImage
import com.valmevik.box.corelibrary.utils.saveImage
import com.valmevik.box.corelibrary.utils.showLoading
import com.valmevik.cocos.R
import com.umeng.socialize.UMShareAPI
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.Utils
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.cocos_dialog_go_cocos_head_detail.*

/**
 * 贴纸详情弹窗
 */
class GoCocosHeadDetailDialog : BaseNiceDialog(), View.OnClickListener {

    // Null until onCreate reads ARG_DATA. While it is null, convertView leaves the image and stars
    // unset, save and retry do nothing, and share stops after the permission request.
    private var sticker: Sticker? = null
    // Source label, empty when the argument is missing; it is sent as the "from" value of the save
    // and retry analytics events.
    private var from: String = ""

    /**
     * 分享
     */
    private fun shareWithPermission() {
        activity?.let {
            // All the work sits inside onRequestPermissionSuccess, so nothing is downloaded until
            // the permission request reports success.
            PermissionUtil.requestPermission(it, object : RequestPermissionSuccessListener(it) {
                override fun onRequestPermissionSuccess() {
                    sticker?.run {
                        showLoading(it, "分享处理中...", false)
                        // Wrapping downloadImage in an Observable delays the download until
                        // subscription. The single string it emits is used as the image URL for
                        // the share builder.
                        Observable.create(ObservableOnSubscribe<String> { emitter ->
                            emitter.onNext(downloadImage(sticker!!.share_preview))
                            emitter.onComplete()
                        }).applySchedulers().subscribe(object : Observer<String> {

                            override fun onSubscribe(d: Disposable) {
                            }

                            // Loading is dismissed before the share dialog opens. Using
                            // childFragmentManager places the share dialog under this dialog's
                            // fragment manager.
                            override fun onNext(t: String) {
                                dismissLoading()
                                val shareDialogBean = ShareDialogBean.Builder()
                                        .setShareLocal().taskId(3).imgUrl(t).setFrom("卡片状态弹窗").build(2)
                                ShareDialog.show(childFragmentManager, shareDialogBean)
                            }

                            // A failed download dismisses loading and shows the exception message
                            // as a toast, and the share dialog is not opened.
                            override fun onError(e: Throwable) {
                                dismissLoading()
                                ToastUtils.showShort(e.message)
                            }

                            override fun onComplete() {

                            }
                        })
                    }
                }
            })
        }
    }

    /**
     * 保存
     */
    private fun saveWithPermission() {
        // Copying the property and the activity into locals lets Kotlin treat them as non-null
        // inside the callback, using the values current at click time.
        val sticker = sticker
        val activity = activity
        if (sticker == null || activity == null) return
        PermissionUtil.requestPermission(activity, object : RequestPermissionSuccessListener(activity) {
                    override fun onRequestPermissionSuccess() {
                        // Saves preview, while sharing uses share_preview.
                        saveImage(activity, sticker.preview, false)
                    }
                })
    }

    override fun intLayoutId() = R.layout.cocos_dialog_go_cocos_head_detail

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Hands the result on to the UMeng share API after the normal fragment handling.
        UMShareAPI.get(Utils.getApp()).onActivityResult(requestCode, resultCode, data)
    }

    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
        val starView = holder.getView<StarView>(R.id.star_view)
        val ivClose = holder.getView<ImageView>(R.id.iv_close)
        val ivImage = holder.getView<ImageView>(R.id.iv_img)
        val ivRetry=holder.getView<ImageView>(R.id.iv_retry)
        val ivShare=holder.getView<ImageView>(R.id.iv_share)
        val tvDownload=holder.getView<TextView>(R.id.tv_download)

        // The preview is requested at 248dp square, and the star view takes the whole sticker.
        sticker?.run {
            ImageLoader.getInstance().loadImage(Utils.getApp(), ImageRequestBuilder.builder().url(preview).size(SizeUtils.dp2px(248f), SizeUtils.dp2px(
                248f
            ))
                .imageView(ivImage)
                .build())
            starView.setStar(this)
        }
        ivClose.setOnClickListener(this)
        ivRetry.setOnClickListener(this)
        tvDownload.setOnClickListener(this)
        ivShare.setOnClickListener(this)

    }

    // Clicks are matched against the synthetic layout views by identity, so those ids must be the
    // same views wired in convertView.
    override fun onClick(view: View) {
        when (view) {
            tv_download -> {
                AnalyticsInit.eventLog("save", ShareParams.singleMap("from", from))
                saveWithPermission()
            }
            iv_share -> {
                shareWithPermission()
            }
            iv_retry -> {
                val sticker = sticker
                // Retry needs both a sticker and an attached activity. The dialog passes itself to
                // showRetryDialog.
                if (sticker != null && activity != null) {
                    AnalyticsInit.eventLog("map_again", ShareParams.singleMap("from", from))
                    CocosDialogManager.showRetryDialog(sticker.id, activity!!, this@GoCocosHeadDetailDialog)
                }
            }
            iv_close -> {
                // dismissAllowingStateLoss does not throw if the host state has already been
                // saved.
                dismissAllowingStateLoss()
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing bundle or key leaves sticker null, but a non-Sticker value stored under
        // ARG_DATA would throw ClassCastException.
        sticker = arguments?.getSerializable(ARG_DATA) as Sticker?
        arguments?.run {
            from = getString(ARG_FROM, "")
        }
    }

    companion object {
        const val ARG_DATA = "KEY_DATA"
        const val ARG_FROM = "KEY_FROM"

        /**
         * Private, so show is the only way callers outside the class create the dialog, and the
         * arguments are always filled.
         */
        private fun newInstance(from: String, sticker: Sticker) = GoCocosHeadDetailDialog().apply {
            arguments = Bundle().apply {
                putSerializable(ARG_DATA, sticker)
                putString(ARG_FROM, from)
            }
        }

        fun show(fragmentManager: FragmentManager, sticker: Sticker, from: String) {
            // MATCH_PARENT for both width and height makes the dialog fill the screen.
            newInstance(from, sticker).setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                .show(fragmentManager)
        }

    }


}
