/*
 * Shows the full-screen screen that appears after a game is finished: it replays the finished
 * game, plays staged entrance animations and handles the retry, save, share and close buttons. The
 * data flows from show to newInstance, which stores a TieTuDetailInfo in the fragment arguments,
 * and onCreate reads it back into detailInfo. Then convertView binds the views, onStart dims the
 * window and loads a blurred background, and onDismiss releases what those steps created. The
 * rotation animator and the blurred bitmap are fields because they are created in one lifecycle
 * callback and released in another.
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
import com.valmevik.box.corelibrary.bean.TieTuDetailInfo
import com.valmevik.box.corelibrary.utils.applySchedulers
import com.valmevik.box.corelibrary.utils.downloadImage
import com.valmevik.box.corelibrary.utils.hideLoading
import com.valmevik.box.corelibrary.utils.saveImage
import com.valmevik.box.corelibrary.utils.showLoading
import com.valmevik.cocos.R
import com.cydanix.app.Channel
import com.cydanix.app.CocosConstant
import com.umeng.socialize.UMShareAPI
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.ClickUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.valmevik.box.corelibrary.nicedialog.BaseNiceDialog
import com.valmevik.box.corelibrary.nicedialog.ViewHolder
import com.valmevik.box.corelibrary.viewanimator.ViewAnimator
import com.valmevik.box.corelibrary.viewanimator.AnimationListener
import com.valmevik.box.corelibrary.viewanimator.AnimationListener.AnimatorStartListener
import app.share.dialog.ShareDialog
import app.share.dialog.ShareDialogBean
import app.route.navigation.RouteNavigator
import app.analytics.AnalyticsInit
import app.analytics.ShareParams
import app.common.PermissionUtil
import app.common.RequestPermissionSuccessListener
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.cocos2dx.lib.Cocos2dxActivity

/**
 * 游戏完成页面
 */
class CocosGameReplayDialog : BaseNiceDialog(), View.OnClickListener {
    /**
     * Stays null when the fragment has no arguments; then convertView binds nothing and onStart
     * skips the blur.
     */
    private var detailInfo: TieTuDetailInfo? = null
    /**
     * Holds the endless ring rotation so that playRingLight and onDismiss can cancel it.
     */
    private var animator: ViewAnimator? = null
    /**
     * Blurred preview made by blurBackground and kept so onDismiss can recycle it.
     */
    private var blurBitmap: Bitmap? = null

    override fun intLayoutId(): Int {
        return R.layout.cocos_dialog_game_replay
    }

    /**
     * Every view is wired only when detailInfo is present, but the login sheet is offered in both
     * cases.
     */
    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
        val info = detailInfo
        if (info != null) {
            val tvReplay: TextView = holder.getView(R.id.tv_replay)
            val gameView: GameReplayView = holder.getView(R.id.gameView)
            val ivClose: ImageView = holder.getView(R.id.iv_close)
            val ivRetry: ImageView = holder.getView(R.id.iv_retry)
            val tvSave: TextView = holder.getView(R.id.tv_save)
            val ivShare: ImageView = holder.getView(R.id.iv_share)
            val layoutTopAnim: LottieAnimationView = holder.getView(R.id.anim_top)
            val bgAnim: LottieAnimationView = holder.getView(R.id.bg_continue)
            // The replay label stays hidden until GameReplayView reports onPlayComplete, so it
            // cannot be tapped mid-playback.
            tvReplay.visibility = View.INVISIBLE
            gameView.setData(info)
            gameView.setListener(object : GameReplayView.PlayListener {
                override fun onPlayComplete() {
                    tvReplay.visibility = View.VISIBLE
                }
            })
            // Tapping replay hides the label again and reloads in STATUS_PLAYING; the label
            // returns on the next onPlayComplete.
            tvReplay.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    tvReplay.visibility = View.INVISIBLE
                    tvReplay.text = "重新播放"
                    gameView.reload(GameReplayView.STATUS_PLAYING)
                }
            })
            // Entrance order comes from the post delays: the ring starts at once, the top Lottie
            // at 500 ms, the success Lottie at 870, then close at 930, retry at 980 and share at
            // 1000.
            layoutTopAnimation(layoutTopAnim)
            val ringLight: ImageView = holder.getView(R.id.iv_ring_light)
            playRingLight(ringLight)
            playButtonBounces(ivRetry, ivClose, ivShare)
            playSuccessAnim(bgAnim, tvSave)
            // Repeated fast taps on the same view are dropped; all four buttons end up in onClick,
            // switched by id.
            ClickUtils.applySingleDebouncing(ivClose, this)
            ClickUtils.applySingleDebouncing(ivRetry, this)
            ClickUtils.applySingleDebouncing(tvSave, this)
            ClickUtils.applySingleDebouncing(ivShare, this)
        }
        activity?.let {
            RouteNavigator.showLoginSheet(it, childFragmentManager)
        }
    }

    private fun blurBackground(detailInfo: TieTuDetailInfo) {
        // SimpleTarget(31, 45) asks Glide for a tiny 31x45 bitmap, so the blur runs on very few
        // pixels before the drawable stretches it over the window.
        Glide.with(Utils.getApp()).asBitmap().load(detailInfo.preview_webp)
            .into(object : SimpleTarget<Bitmap>(31, 45) {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // Radius 25f is the strongest RenderScript blur; false keeps the
                    // Glide-supplied source bitmap from being recycled.
                    blurBitmap = ImageUtils.renderScriptBlur(
                        resource,
                        25f,
                        false
                    )
                    // Glide may deliver after the dialog is gone, so the window is touched only
                    // while a dialog exists.
                    if (dialog != null) {
                        dialog!!.window?.setBackgroundDrawable(BitmapDrawable(resources, blurBitmap))
                    }
                }
            })
    }

    private fun playRingLight(view: ImageView) {
        // Cancels any earlier rotation so a second call does not leave two endless animators
        // running.
        animator?.cancel()
        // Fades alpha 0.2 to 1 over 300 ms, making the view visible only as the fade starts; when
        // it stops, a linear rotation turns it once every 10 s forever.
        ViewAnimator.animate(view).alpha(0.2f, 0.8f, 1f).duration(300).onStart(object :
            AnimationListener.AnimatorStartListener {
            override fun onStart() {
                view.visibility = View.VISIBLE
            }
        }).interpolator(LinearInterpolator())
            .onStop(object : AnimationListener.OnStopListener {
                override fun onStop() {
                    animator = ViewAnimator.animate(view)
                        .repeatMode(ValueAnimator.RESTART)
                        .repeatCount(ValueAnimator.INFINITE)
                        .interpolator(LinearInterpolator())
                        .duration(10000)
                        .rotation(360f)
                        .start()
                }
            })
            .start()
    }

    private fun playButtonBounces(
        ivRetry: ImageView,
        ivClose: ImageView,
        ivShare: ImageView
    ) {
        // Each button scales from 0.1 up past full size to 1.1 and settles at 1.0 in 300 ms; the
        // delays stagger the buttons, e.g. retry starts 50 ms after close.
        ivRetry.postDelayed({
            ViewAnimator.animate(ivRetry)
                .scale(0.1f, 0.3f, 0.5f, 0.7f, 0.9f, 1.1f, 1.0f)
                .duration(300).interpolator(BounceInterpolator())
                .onStart(object : AnimatorStartListener {
                    override fun onStart() {
                        ivRetry.visibility = View.VISIBLE
                    }
                }).start()
        }, 980)
        ivClose.postDelayed({
            ViewAnimator.animate(ivClose)
                .scale(0.1f, 0.3f, 0.5f, 0.7f, 0.9f, 1.1f, 1.0f)
                .duration(300)
                .onStart(object : AnimationListener.AnimatorStartListener {
                    override fun onStart() {
                        ivClose.visibility = View.VISIBLE
                    }
                }).interpolator(BounceInterpolator()).start()

        }, 930)
        ivShare.postDelayed({
            ViewAnimator.animate(ivShare)
                .scale(0.1f, 0.3f, 0.5f, 0.7f, 0.9f, 1.1f, 1.0f)
                .duration(300).onStart(object : AnimatorStartListener {
                    override fun onStart() {
                        ivShare.visibility = View.VISIBLE
                    }
                })
                .interpolator(BounceInterpolator()).start()

        }, 1000)

    }

    private fun playSuccessAnim(
        view: LottieAnimationView,
        tvContinue: TextView
    ) {
        // After 870 ms this loads the success Lottie asset and plays it; any exception is
        // swallowed, leaving the label without its fade.
        view.postDelayed({
            try {
                view.setAnimation("json/anim_game_suc_btn.json")
                view.playAnimation()
                view.addAnimatorUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                    override fun onAnimationUpdate(animation: ValueAnimator) {
                        // 进度超过50%
                        val animatedValue = animation.animatedValue
                        // For Lottie the animated value is progress from 0 to 1, so the label
                        // fades in from the halfway frame on. The INVISIBLE check stops later
                        // frames from restarting the fade once onStart has set VISIBLE.
                        if (animatedValue is Float && animatedValue >= 0.5 &&
                            tvContinue.visibility == View.INVISIBLE
                        ) {
                            ViewAnimator.animate(tvContinue)
                                .alpha(0.1f, 0.5f, 1.0f)
                                .onStart(object : AnimatorStartListener {
                                    override fun onStart() {
                                        tvContinue.visibility = View.VISIBLE
                                    }
                                }).duration(300).start()
                        }
                    }
                })
            } catch (e: Exception) {
                // ignored.
            }
        }, 870)
    }

    private fun layoutTopAnimation(view: LottieAnimationView) {
        try {
            // The cast needs the parent to give margin params; if it fails, the catch also skips
            // the top animation. A negative topMargin of qb_px_80 pulls the view upward.
            var layoutParams: ViewGroup.MarginLayoutParams =
                view.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin = -(resources
                .getDimension(R.dimen.qb_px_80)).toInt()
            view.postDelayed({
                view.setAnimation("json/anim_game_suc_top.json")
                view.playAnimation()
            }, 500)
        } catch (e: Exception) {
            // ignored.
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart: it sets a 0.7 dim behind the window and starts a fresh background
        // blur.
        val dialog = dialog!!
        val window = dialog.window
        val layoutParams = window?.attributes
        layoutParams?.dimAmount = 0.7f
        window?.attributes = layoutParams
        detailInfo?.let { blurBackground(it) }
    }

    override fun onResume() {
        super.onResume()
        // Resumes the Cocos activity when this dialog resumes; the cast expects the Cocos context
        // to be a Cocos2dxActivity.
        Cocos2dxActivity.getContext()?.let {
            (it as Cocos2dxActivity).resumeCocos()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_retry -> {
                detailInfo?.let {
                    // Passes the game id and this dialog to CocosDialogManager, which shows the
                    // retry dialog.
                    CocosDialogManager.showRetryDialog(it.id, activity!!, this)
                }
            }
            R.id.tv_save -> {
                // The save event is logged before the permission request, so it is counted even if
                // permission is refused. The saved image is preview, not share_preview.
                AnalyticsInit.eventLog("save", ShareParams.singleMap("from", pageFrom))
                detailInfo?.let { info ->
                    activity?.let {
                        PermissionUtil.requestPermission(it, object : RequestPermissionSuccessListener(it) {
                            override fun onRequestPermissionSuccess() {
                                saveImage(it, info.preview, false)
                            }
                        })
                    }
                }
            }
            R.id.iv_share -> share()
            // Sends the quit-confirmed event to the native game over JNI before closing;
            // dismissAllowingStateLoss also closes after state has been saved.
            R.id.iv_close -> {
                Channel.postJniEvent(CocosConstant.ACTION_J_TO_C_SURE_QUIT_GAME, "")
                dismissAllowingStateLoss()
            }
        }
    }

    private fun share() {
        activity?.let {
            PermissionUtil.requestPermission(it, object : RequestPermissionSuccessListener(it) {
                override fun onRequestPermissionSuccess() {
                    // detailInfo is checked again because this runs later, inside the permission
                    // callback.
                    if (detailInfo == null) {
                        return
                    }
                    showLoading(it, "分享处理中...", false)
                    // The download runs when the chain is subscribed, on the threads set by
                    // applySchedulers. It emits the string from downloadImage once and then
                    // completes.
                    Observable.create(object : ObservableOnSubscribe<String> {
                        override fun subscribe(emitter: ObservableEmitter<String>) {
                            emitter.onNext(downloadImage(detailInfo!!.share_preview))
                            emitter.onComplete()
                        }
                    }).applySchedulers().subscribe(object : Observer<String> {
                        override fun onSubscribe(d: Disposable) {

                        }

                        // The loading indicator is hidden on both success and error, so it never
                        // stays up after the single download.
                        override fun onNext(t: String) {
                            hideLoading()
                            // Opens the share sheet as a child fragment with the downloaded image
                            // as imgUrl and this screen as the source.
                            ShareDialog.show(
                                childFragmentManager,
                                ShareDialogBean.Builder().setShareLocal()
                                    .taskId(3)
                                    .imgUrl(t)
                                    .setFrom("完成游戏弹框")
                                    .build(2)
                            )
                        }

                        // On failure the user only sees the exception message as a toast; nothing
                        // is retried.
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

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes activity results on to the UMeng share API so its share callbacks can finish.
        UMShareAPI.get(Utils.getApp()).onActivityResult(requestCode, resultCode, data)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Stops the endless rotation and recycles the blurred bitmap; the isRecycled check keeps a
        // second dismiss from recycling it twice.
        animator?.cancel()
        if (blurBitmap != null && !blurBitmap!!.isRecycled) {
            blurBitmap!!.recycle()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            val serializable = arguments.getSerializable(
                DATA_KEY
            )
            // Arguments come from newInstance, which always stores the info under DATA_KEY.
            detailInfo = serializable as TieTuDetailInfo
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The same key is used by newInstance to write the info and by onCreate to read it.
         */
        const val DATA_KEY = "KEY_DATA"
        /**
         * Sent as the "from" value of the save analytics event.
         */
        const val pageFrom = "游戏完成页面"

        @JvmStatic
        fun show(fragmentManager: FragmentManager, info: TieTuDetailInfo) {
            // Logs the pop-up event, then shows the dialog at full width and height;
            // setOutCancel(false) stops taps outside it from closing it.
            AnalyticsInit.eventLog("picture_finish_pop_up", ShareParams.noMap())
            newInstance(info)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT).setOutCancel(false).show(fragmentManager)
        }

        /**
         * Passing the info through arguments rather than a field lets the fragment restore it
         * after it is recreated.
         */
        private fun newInstance(info: TieTuDetailInfo): CocosGameReplayDialog {
            val dialog =
                CocosGameReplayDialog()
            val args = Bundle()
            args.putSerializable(
                DATA_KEY, info
            )
            dialog.arguments = args
            return dialog
        }
    }
}
