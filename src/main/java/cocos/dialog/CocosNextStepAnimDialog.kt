/*
 * A dialog that plays the Lottie animation named in its arguments and closes itself when the
 * animation reaches its end. The companion's show puts the name into the arguments bundle,
 * onCreate copies it into jsonName for convertView to pass to Lottie, and onStart turns off the
 * dimming behind the window.
 */
package cocos.dialog

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.airbnb.lottie.LottieAnimationView
import com.valmevik.box.corelibrary.nicedialog.BaseNiceDialog
import com.valmevik.box.corelibrary.nicedialog.ViewHolder
import com.valmevik.cocos.R

/**
 * 播放lottie动画的dialog，动画播放完成后自动消失
 */
class CocosNextStepAnimDialog : BaseNiceDialog() {

    /**
     * Stays empty until onCreate finds ARG_KEY_ANIM in the arguments.
     */
    private var jsonName: String = ""

    override fun intLayoutId(): Int {
        return R.layout.cocos_dialog_next_step
    }

    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
        val lottieAnimationView = holder.getView<LottieAnimationView>(R.id.iv_next_step)
        try {
            lottieAnimationView.setAnimation(jsonName)
            lottieAnimationView.playAnimation()
            // The dialog closes only when animatedFraction equals exactly 1f, the last frame of
            // the play. dismissAllowingStateLoss lets it close even after the host's state has
            // been saved.
            lottieAnimationView.addAnimatorUpdateListener { animation ->
                // 播放完成后关闭dialog
                if (animation.animatedFraction == 1f) {
                    dialog.dismissAllowingStateLoss()
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            jsonName = getString(ARG_KEY_ANIM, "")
        }
    }

    override fun onStart() {
        super.onStart()
        // A dimAmount of 0 leaves the content behind fully visible. The edited attributes take
        // effect only once they are assigned back to the window.
        val window = dialog!!.window
        val layoutParams = window?.attributes
        layoutParams?.apply {
            // 设置背景透明度(0 1 之间)
            dimAmount = 0f
        }
        window?.attributes = layoutParams
    }

    companion object {

        const val ARG_KEY_ANIM = "KEY_ANIM"

        /**
         * 显示动画dialog，动画播放结束后自动消失
         */
        fun show(jsonName: String, fm: FragmentManager) {
            createWithAnim(jsonName)
                .setOutCancel(false)
                .show(fm)
        }

        /**
         * Passing the name through arguments rather than a field lets the fragment read it again
         * when it is recreated.
         */
        private fun createWithAnim(jsonName: String): CocosNextStepAnimDialog {
            val dialog = CocosNextStepAnimDialog()
            val args = Bundle()
            args.putString(ARG_KEY_ANIM, jsonName)
            dialog.arguments = args
            return dialog
        }

    }

}
