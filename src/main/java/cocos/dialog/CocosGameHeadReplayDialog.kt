/*
 * Shows a full-screen dialog when a game is finished. The dialog reads a serialized
 * TieTuDetailInfo from its arguments in onCreate. convertView then sets up the replay view, timed
 * entrance animations and debounced button clicks, and onStart loads a blurred preview as the
 * window background. Clicks go through onClick to retry, save, share or close, and both save and
 * share run behind a permission request. The looping ring-light animator and the blurred bitmap
 * are kept in fields so that onDismiss can cancel the one and recycle the other.
 */
package cocos.dialog

import android.animation.ValueAnimator
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.BounceInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import cocos.widget.GameReplayView

import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import app.analytics.AnalyticsInit
import app.analytics.ShareParams
import com.valmevik.box.corelibrary.bean.TieTuDetailInfo
import app.route.navigation.RouteNavigator
import com.valmevik.box.corelibrary.nicedialog.BaseNiceDialog
import com.valmevik.box.corelibrary.nicedialog.ViewHolder
import app.share.dialog.ShareDialog
import app.share.dialog.ShareDialogBean
import app.common.PermissionUtil
import app.common.RequestPermissionSuccessListener
import com.valmevik.box.corelibrary.utils.applySchedulers
import com.valmevik.box.corelibrary.utils.hideLoading
import com.valmevik.box.corelibrary.utils.saveImage
import com.valmevik.box.corelibrary.utils.shareImagePath
import com.valmevik.box.corelibrary.utils.showLoading
import com.valmevik.box.corelibrary.viewanimator.AnimationListener.AnimatorStartListener
import com.valmevik.box.corelibrary.viewanimator.AnimationListener.OnStopListener
import com.valmevik.box.corelibrary.viewanimator.ViewAnimator
import com.valmevik.cocos.R
import com.cydanix.app.Channel
import com.cydanix.app.CocosConstant
import com.umeng.socialize.UMShareAPI

import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.Utils

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import org.cocos2dx.lib.Cocos2dxActivity

/**
 *  @Description 游戏完成精彩弹框
 */
class CocosGameHeadReplayDialog : BaseNiceDialog(), View.OnClickListener {

    /**
     * newInstance writes the info under DATA_KEY and onCreate reads it back. PAGE_TITLE is sent as
     * the "from" value of the save analytics event.
     */
    companion object {
        const val DATA_KEY = "KEY_DATA"

        const val PAGE_TITLE = "游戏完成页面"

        /**
         * 展示弹框
         */
        @JvmStatic
        fun show(fragmentManager: FragmentManager, info: TieTuDetailInfo) {
            // The pop-up event is logged on every call, before the dialog is built.
            AnalyticsInit.eventLog("picture_finish_pop_up", ShareParams.noMap())
            newInstance(info)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                .setOutCancel(false)
                .show(fragmentManager)
        }

        /**
         * Passing info through arguments rather than a setter lets the fragment framework restore
         * it when the dialog is recreated.
         */
        private fun newInstance(info: TieTuDetailInfo): CocosGameHeadReplayDialog {
            return CocosGameHeadReplayDialog().apply {
                arguments = Bundle().apply {
                    putSerializable(DATA_KEY, info)
                }
            }
        }
    }

    /**
     * Null until onCreate reads the arguments. Every UI path goes through info?. or a null return,
     * so a missing value skips that work.
     */
    private var info: TieTuDetailInfo? = null
    /**
     * Holds only the endless rotation started in playRingLight. It is cancelled in onDismiss and
     * again before a new ring animation starts.
     */
    private var animator: ViewAnimator? = null
    /**
     * Owned by this dialog. It backs the window background and is recycled in onDismiss.
     */
    private var blurBitmap: Bitmap? = null

    override fun intLayoutId(): Int {
        return R.layout.cocos_dialog_game_head_replay
    }

    /**
     * Forwards activity results to the UMShare SDK so that share callbacks delivered to this
     * fragment still reach it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(Utils.getApp()).onActivityResult(requestCode, resultCode, data)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_retry -> info?.let {
                // Passes the game id and this dialog to CocosDialogManager, which decides what
                // retry does.
                CocosDialogManager.showRetryDialog(it.id, activity!!, this)
            }
            R.id.tv_save -> {
                //保存到相册
                AnalyticsInit.eventLog(
                    "save",
                    ShareParams.singleMap("from", PAGE_TITLE)
                )
                // The analytics event is already logged before these checks. The non-null copies
                // are what the permission callback uses, even if it fires later.
                val info = this.info ?: return
                val activity = activity ?: return
                PermissionUtil.requestPermission(activity, object : RequestPermissionSuccessListener(activity) {
                    override fun onRequestPermissionSuccess() {
                        // Runs only after the permission is granted. It saves the preview image,
                        // not the blurred or replay content.
                        saveImage(activity, info.preview, false)
                    }
                })
            }
            R.id.iv_share -> {
                share()
            }
            R.id.iv_close -> {
                // Posts the quit event with an empty payload to the native game before dismissing.
                // dismissAllowingStateLoss avoids the exception a plain dismiss would throw after
                // state is saved.
                Channel.postJniEvent(CocosConstant.ACTION_J_TO_C_SURE_QUIT_GAME, "")
                dismissAllowingStateLoss()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Read once per creation; show always supplies this key through newInstance.
            info = it.getSerializable(DATA_KEY) as TieTuDetailInfo
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Stops the infinite rotation so it does not keep running on a dismissed view. The bitmap
        // is recycled only if it is not already recycled.
        animator?.cancel()
        blurBitmap?.run {
            if (!isRecycled) {
                recycle()
            }
        }
    }

    override fun onResume() {
        // Resumes the Cocos engine each time the dialog resumes. A null context makes the safe
        // call skip it.
        super.onResume()
        (Cocos2dxActivity.getContext() as Cocos2dxActivity?)?.resumeCocos()
    }

    override fun onStart() {
        super.onStart()
        // The window exists by onStart, so its dim amount is set here to 0.7.
        dialog!!.window.let {
            val params = it?.attributes
            params?.dimAmount = 0.7f
            it?.attributes = params
        }

        //高斯模糊图片
        info?.run {
            // Runs on every onStart, so returning to the dialog loads and blurs the background
            // again.
            loadBackground(this)
        }
    }

    /**
     * All view setup depends on info, while the login sheet is shown whether info is present or
     * not.
     */
    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
        info?.run {
            val replayTv = holder.getView<TextView>(R.id.tv_replay)
            val gameView = holder.getView<GameReplayView>(R.id.gameView)
            val closeIv = holder.getView<ImageView>(R.id.iv_close)
            val retryIv = holder.getView<ImageView>(R.id.iv_retry)
            val saveTv = holder.getView<TextView>(R.id.tv_save)
            val shareIv = holder.getView<ImageView>(R.id.iv_share)
            val topAnimIv = holder.getView<LottieAnimationView>(R.id.anim_top)
            val bgContinueIv = holder.getView<LottieAnimationView>(R.id.bg_continue)
            //回放处理
            replayTv.visibility = View.INVISIBLE
            gameView.setData(this)
            gameView.setListener(object : GameReplayView.PlayListener {
                override fun onPlayComplete() {
                    replayTv.visibility = View.VISIBLE
                }
            })
            // A tap hides and relabels the label and restarts playback with STATUS_PLAYING. The
            // label reappears at the next onPlayComplete.
            replayTv.setOnClickListener {
                replayTv.visibility = View.INVISIBLE
                replayTv.text = "重新播放"
                gameView.reload(GameReplayView.STATUS_PLAYING)
            }
            //顶部成功动画处理
            adjustTopAnim(topAnimIv)
            //光圈动画处理
            val ivRingLight = holder.getView<ImageView>(R.id.iv_ring_light)
            // Entrance timeline: the top animation at 500 ms, the success button at 870, close at
            // 930, retry at 980 and share at 1000. The ring fade starts at once.
            playRingLight(ivRingLight)
            startButtonAnims(retryIv, closeIv, shareIv)
            //开始成功动画
            startSuccessAnim(bgContinueIv, saveTv)
            // Debouncing each view means a burst of taps reaches onClick only once.
            ClickUtils.applySingleDebouncing(closeIv, this@CocosGameHeadReplayDialog)
            ClickUtils.applySingleDebouncing(retryIv, this@CocosGameHeadReplayDialog)
            ClickUtils.applySingleDebouncing(saveTv, this@CocosGameHeadReplayDialog)
            ClickUtils.applySingleDebouncing(shareIv, this@CocosGameHeadReplayDialog)
        }
        activity?.let {
            // Uses the child fragment manager so the login sheet is tied to this dialog.
            RouteNavigator.showLoginSheet(it, childFragmentManager)
        }
    }

    /**
     * 高斯模糊背景
     */
    private fun loadBackground(info: TieTuDetailInfo) {
        // The application context keeps the load from being bound to this fragment's lifecycle.
        // The target asks for a 31x45 bitmap, so the blur works on very few pixels and the
        // drawable is stretched to fill the window.
        Glide.with(Utils.getApp()).asBitmap()
            .load(info.preview_webp)
            .into(object : SimpleTarget<Bitmap>(31, 45) {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // A radius of 25 is the upper limit RenderScript's intrinsic blur accepts.
                    blurBitmap = ImageUtils.renderScriptBlur(resource, 25f, false)
                    // The dialog may already be gone when the image arrives; a null window skips
                    // setting the background.
                    dialog?.window?.run {
                        setBackgroundDrawable(
                            BitmapDrawable(
                                resources,
                                blurBitmap
                            )
                        )
                    }
                }
            })
    }

    private fun startButtonAnims(retryIv: ImageView, closeIv: ImageView, shareIv: ImageView) {
        // Each button scales 0.1 up to an overshoot of 1.1 and settles at 1.0 over 300 ms. It is
        // made visible only when its animation starts.
        retryIv.postDelayed(object : Runnable {
            override fun run() {
                ViewAnimator
                    .animate(retryIv)
                    .scale(0.1f, 0.3f, 0.5f, 0.7f, 0.9f, 1.1f, 1.0f)
                    .duration(300L)
                    .interpolator(BounceInterpolator())
                    .onStart(object : AnimatorStartListener {
                        override fun onStart() {
                            retryIv.visibility = View.VISIBLE
                        }
                    })
                    .start()
            }
        }, 980L)

        // Close pops first at 930 ms, then retry at 980 and share at 1000, giving a staggered
        // entrance.
        closeIv.postDelayed(object : Runnable {
            override fun run() {
                ViewAnimator
                    .animate(closeIv)
                    .scale(0.1f, 0.3f, 0.5f, 0.7f, 0.9f, 1.1f, 1.0f)
                    .duration(300L)
                    .onStart(object : AnimatorStartListener {
                        override fun onStart() {
                            closeIv.visibility = View.VISIBLE
                        }
                    })
                    .interpolator(BounceInterpolator())
                    .start()
            }
        }, 930L)

        shareIv.postDelayed(object : Runnable {
            override fun run() {
                ViewAnimator
                    .animate(shareIv)
                    .scale(0.1f, 0.3f, 0.5f, 0.7f, 0.9f, 1.1f, 1.0f)
                    .duration(300L)
                    .onStart(object : AnimatorStartListener {
                        override fun onStart() {
                            shareIv.visibility = View.VISIBLE
                        }
                    })
                    .interpolator(BounceInterpolator())
                    .start()
            }
        }, 1000L)
    }

    private fun startSuccessAnim(bgContinueIv: LottieAnimationView, saveTv: TextView) {
        // After 870 ms the success Lottie file plays, and the update listener is attached to that
        // playback.
        bgContinueIv.postDelayed(object : Runnable {
            override fun run() {
                try {
                    bgContinueIv.setAnimation("json/anim_game_suc_btn.json")
                    bgContinueIv.playAnimation()
                    bgContinueIv.addAnimatorUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                        override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
                            (valueAnimator?.animatedValue as? Float)?.run {
                                // Updates below 0.5 return early, so the save button waits until
                                // the animation is about halfway. The INVISIBLE check means only
                                // the first qualifying update starts the fade, because onStart
                                // then makes the button visible.
                                if (toDouble() < 0.5) {
                                    return
                                }
                                if (saveTv.visibility == View.INVISIBLE) {
                                    ViewAnimator.animate(saveTv)
                                        .alpha(0.1f, 0.5f, 1f)
                                        .onStart(object : AnimatorStartListener {
                                            override fun onStart() {
                                                saveTv.visibility = View.VISIBLE
                                            }
                                        })
                                        .duration(300L)
                                        .start()
                                }
                            }
                        }
                    })
                } catch (e: Exception) {
                }
            }
        }, 870L)
    }

    private fun adjustTopAnim(topAnimIv: LottieAnimationView) {
        try {
            (topAnimIv.layoutParams as ViewGroup.MarginLayoutParams).run {
                // A negative top margin equal to qb_px_80 pulls the top animation upward. If the
                // layout params are not MarginLayoutParams, the cast throws and the catch skips
                // the whole top animation.
                topMargin = -resources.getDimension(R.dimen.qb_px_80).toInt()
            }
            topAnimIv.postDelayed(object : Runnable {
                override fun run() {
                    topAnimIv.setAnimation("json/anim_game_suc_top.json")
                    topAnimIv.playAnimation()
                }
            }, 500)
        } catch (e: Exception) {
        }
    }

    private fun playRingLight(ivRingLight: ImageView) {
        // Cancels any earlier loop first, so a second call does not leave two rotations running.
        animator?.cancel()
        ViewAnimator.animate(ivRingLight)
            .alpha(0.2f, 0.8f, 1f)
            .duration(300)
            .onStart(object : AnimatorStartListener {
                override fun onStart() {
                    ivRingLight.visibility = View.VISIBLE
                }
            })
            .interpolator(LinearInterpolator())
            .onStop(object : OnStopListener {
                override fun onStop() {
                    // After the 300 ms fade ends, the ring rotates once every 10 seconds without
                    // end. It is stored so that onDismiss can cancel it.
                    animator = ViewAnimator.animate(ivRingLight)
                        .repeatMode(ValueAnimator.RESTART)
                        .repeatCount(ValueAnimator.INFINITE)
                        .interpolator(LinearInterpolator())
                        .duration(10 * 1000L)
                        .rotation(360f)
                        .start()
                }
            })
            .start()
    }

    /**
     * 分享图片
     */
    private fun share() {
        // Without an attached activity nothing happens. info is checked again inside the callback
        // because the permission result can arrive later.
        val activity = activity ?: return
        PermissionUtil.requestPermission(activity, object : RequestPermissionSuccessListener(activity) {
            override fun onRequestPermissionSuccess() {
                info ?: return
                // Loading is shown before the work starts, and both onNext and onError hide it.
                showLoading(activity, "分享处理中...", false)
                val observable = Observable.create(object : ObservableOnSubscribe<String> {
                    override fun subscribe(emitter: ObservableEmitter<String>) {
                        // The share image path is produced when the observable is subscribed. A
                        // single value is emitted, followed by completion.
                        emitter.onNext(info!!.share_preview.shareImagePath())
                        emitter.onComplete()
                    }
                })
                observable.applySchedulers()
                    .subscribe(object : Observer<String> {
                        override fun onSubscribe(d: Disposable) {

                        }

                        override fun onNext(t: String) {
                            hideLoading()
                            // Builds a local-image share from the returned path. taskId 3,
                            // build(2) and the "from" label are passed through as given.
                            val shareDialogBean = ShareDialogBean.Builder()
                                .setShareLocal()
                                .taskId(3)
                                .imgUrl(t)
                                .setFrom("完成游戏弹框")
                                .build(2)
                            ShareDialog.show(childFragmentManager, shareDialogBean)
                        }

                        // On failure the loading indicator is closed and the exception message is
                        // shown as a short toast.
                        override fun onError(e: Throwable) {
                            hideLoading()
                            ToastUtils.showShort(e.message)
                        }

                        override fun onComplete() {

                        }

                    })
            }
        })
    }

}
