/*
 * Shows a full-screen dialog with a Sticker's preview image and star rating, plus buttons to
 * close, retry, save and share. show() puts the sticker and a source label into the fragment
 * arguments, and onCreate reads them back into sticker and from. convertView draws the image and
 * sends all four buttons to onClick through single-click debouncing. Saving and sharing run only
 * after PermissionUtil reports success. Sharing downloads share_preview through an Observable and
 * opens ShareDialog with the result. onActivityResult forwards activity results to UMShareAPI.
 */
package cocos.dialog

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import cocos.widget.StarView
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import app.analytics.AnalyticsInit
import app.analytics.ShareParams
import com.valmevik.box.corelibrary.bean.Sticker
import com.valmevik.box.corelibrary.image.ImageLoader
import com.valmevik.box.corelibrary.image.request.ImageRequestBuilder
import com.valmevik.box.corelibrary.nicedialog.BaseNiceDialog
import com.valmevik.box.corelibrary.nicedialog.ViewHolder
import app.share.dialog.ShareDialog
import app.share.dialog.ShareDialogBean
import app.common.PermissionUtil
import app.common.RequestPermissionSuccessListener
import com.valmevik.box.corelibrary.utils.applySchedulers
import com.valmevik.box.corelibrary.utils.downloadImage
import com.valmevik.box.corelibrary.utils.hideLoading
import com.valmevik.box.corelibrary.utils.saveImage
import com.valmevik.box.corelibrary.utils.showLoading
import com.valmevik.cocos.R
import com.umeng.socialize.UMShareAPI
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class GoCocosDetailDialog : BaseNiceDialog(), View.OnClickListener {

    /**
     * Null until onCreate reads the arguments. Every action that needs a sticker skips itself
     * while it is null.
     */
    private var sticker: Sticker? = null
    /**
     * Source label attached to the analytics events; it stays empty when the argument is absent.
     */
    private var from: String = ""

    companion object {
        const val ARG_DATA = "KEY_DATA"
        const val ARG_FROM = "KEY_FROM"

        fun show(fragmentManager: FragmentManager, sticker: Sticker, from: String) {
            // The dialog fills the screen in both directions.
            newInstance(from, sticker).setWidth(ViewGroup.LayoutParams.MATCH_PARENT).setHeight(ViewGroup.LayoutParams.MATCH_PARENT).show(fragmentManager)
        }

        private fun newInstance(from: String, data: Sticker): GoCocosDetailDialog =
            GoCocosDetailDialog().apply {
                // Keeping the values in arguments lets onCreate read them again when the fragment
                // is recreated. putSerializable needs Sticker to be Serializable.
                val bundle = Bundle()
                bundle.putSerializable(ARG_DATA, data)
                bundle.putString(ARG_FROM, from)
                arguments = bundle
            }
    }

    override fun intLayoutId(): Int {
        return R.layout.cocos_dialog_go_cocos_detail
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes every activity result on to UMShareAPI as well as to the default handling.
        UMShareAPI.get(Utils.getApp()).onActivityResult(requestCode, resultCode, data)
    }

    override fun onClick(view: View) {
        // Finds the buttons by id in this dialog's root view and matches the clicked view against
        // them by reference. A click from any other view matches no branch.
        val tvDownload = this.view?.findViewById<TextView>(R.id.tv_download)
        val ivShare = this.view?.findViewById<ImageView>(R.id.iv_share)
        val ivRetry = this.view?.findViewById<ImageView>(R.id.iv_retry)
        val ivClose = this.view?.findViewById<ImageView>(R.id.iv_close)
        when (view) {
            tvDownload -> {
                // The event is logged before the permission request, so it is recorded even if
                // permission is denied.
                AnalyticsInit.eventLog(
                    "save",
                    ShareParams.singleMap("from", from)
                )
                sticker?.let {
                    activity?.let { activity ->
                        PermissionUtil.requestPermission(activity, object : RequestPermissionSuccessListener(activity) {
                            override fun onRequestPermissionSuccess() {
                                saveImage(
                                    activity,
                                    it.preview, false
                                )
                            }
                        })
                    }
                }
            }

            ivShare -> {
                share()
            }

            ivRetry -> {
                sticker?.let {
                    if (activity != null) {
                        AnalyticsInit.eventLog(
                            "map_again",
                            ShareParams.singleMap("from", from)
                        )
                        // Passes the sticker id, the activity and this dialog to
                        // CocosDialogManager's retry dialog.
                        CocosDialogManager.showRetryDialog(it.id, activity!!, this)
                    }
                }
            }

            ivClose -> {
                dismissAllowingStateLoss()
            }
        }
    }

    private fun share() {

        activity?.let { activity ->
            PermissionUtil.requestPermission(activity, object : RequestPermissionSuccessListener(activity) {
                override fun onRequestPermissionSuccess() {
                    // The sticker is checked again here, when permission is granted, rather than
                    // when the button was tapped.
                    if (sticker != null) {
                        // The loading indicator stays up while the image downloads, and both
                        // onNext and onError hide it.
                        showLoading(activity, "分享处理中...", false)
                        // Emits the string returned by downloadImage exactly once, then completes.
                        // An exception thrown inside subscribe reaches onError through RxJava's
                        // create.
                        val observable = Observable.create(object : ObservableOnSubscribe<String> {
                            override fun subscribe(emitter: ObservableEmitter<String>) {
                                emitter.onNext(downloadImage(sticker!!.share_preview))
                                emitter.onComplete()
                            }
                        })
                        applySchedulers(observable).subscribe(object : Observer<String> {
                            override fun onNext(t: String) {
                                hideLoading()
                                // The string from downloadImage becomes the share image, and
                                // ShareDialog opens as a child of this dialog.
                                val shareBean = ShareDialogBean.Builder().setShareLocal().taskId(3).imgUrl(t)
                                    .setFrom("卡片状态弹窗").build(2)
                                ShareDialog.show(childFragmentManager, shareBean)
                            }

                            override fun onError(e: Throwable) {
                                hideLoading()
                                // e.message can be null, for example for an exception created
                                // without a message.
                                ToastUtils.showShort(e.message)
                            }

                            override fun onComplete() {}

                            override fun onSubscribe(d: Disposable) {}
                        })
                    }
                }
            })
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument or an absent key leaves sticker null.
        sticker = arguments?.getSerializable(ARG_DATA) as Sticker?
        arguments?.let {
            // If from is absent, it falls back to an empty string.
            from = it.getString(ARG_FROM, "")
        }
    }

    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {

        val starView = holder.getView<StarView>(R.id.star_view)
        val ivClose = holder.getView<ImageView>(R.id.iv_close)
        val ivImg = holder.getView<ImageView>(R.id.iv_img)
        val ivRetry = holder.getView<ImageView>(R.id.iv_retry)
        val ivShare = holder.getView<ImageView>(R.id.iv_share)
        val tvDownload = holder.getView<TextView>(R.id.tv_download)

        sticker?.let {
            // Loads the preview at a fixed 257 by 364 dp.
            ImageLoader.getInstance()
                .loadImage(
                    Utils.getApp(), ImageRequestBuilder.builder()
                        .url(it.preview)
                        .size(SizeUtils.dp2px(257f), SizeUtils.dp2px(364f))
                        .imageView(ivImg)
                        .build()
                )
            starView.setStar(it)
        }

        // Single debouncing ignores rapid repeated taps, so one burst of taps triggers at most one
        // action.
        ClickUtils.applySingleDebouncing(ivClose, this)
        ClickUtils.applySingleDebouncing(ivRetry, this)
        ClickUtils.applySingleDebouncing(tvDownload, this)
        ClickUtils.applySingleDebouncing(ivShare, this)
    }

}
