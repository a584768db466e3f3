/*
 * Builds and shows in-app dialogs for one Activity from inflated layouts, with an optional title,
 * message and confirm/cancel buttons. Each show* method creates a fresh AlertDialog and stores it
 * in the shared dialog field. The CommDialogBuilder it returns copies that field when it is built,
 * so its setters style the inflated view, and its showDialog attaches the view, sizes the window
 * and plays a slide-in. hideDialog then dismisses whichever dialog was stored last.
 */
package app.common

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.AnimationDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.valmevik.box.corelibrary.R
import com.valmevik.box.corelibrary.utils.dp2px
import com.valmevik.box.corelibrary.utils.screenWidth

class DialogHelper(private val activity: Activity) {
    /**
     * Replaced by every show* call, so only the most recent dialog can be dismissed through this
     * helper; calling hideDialog before any show* call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dialog: Dialog

    /**
     * Skipped once the activity is destroyed, so a late callback cannot dismiss a dialog whose
     * window is already gone.
     */
    fun hideDialog() {
        if (!activity.isDestroyed) {
            dialog.dismiss()
        }
    }

    /**
     * Does not show anything: the caller must finish with CommDialogBuilder.showDialog. The dialog
     * is assigned before the builder is created because the builder copies the field at
     * construction.
     */
    fun showDialogPrivacy(): CommDialogBuilder {
        val view: View = View.inflate(this.activity, R.layout.dialog_privacy_title_msg_btn, null)
        this.dialog = AlertDialog.Builder(this.activity).create()
        this.dialog.window?.setBackgroundDrawableResource(R.color.tran_color)
        return CommDialogBuilder(view)
    }

    /**
     * The cancel flag applies both to touches outside the dialog and to the back key; false keeps
     * the dialog until hideDialog is called.
     */
    fun showTitleMsgDialog(cancel: Boolean = true): CommDialogBuilder {
        val view: View = View.inflate(this.activity, R.layout.dialog_title_msg_btn, null)
        this.dialog = AlertDialog.Builder(this.activity).create()
        this.dialog.window?.setBackgroundDrawableResource(R.color.tran_color)
        this.dialog.setCanceledOnTouchOutside(cancel)
        this.dialog.setCancelable(cancel)
        return CommDialogBuilder(view)
    }

    /**
     * Unlike the other builder methods, this one shows the dialog at once, so the returned builder
     * is only useful for further styling or tracking.
     */
    fun showLoading(
        msg: String,
        isCancel: Boolean = true,
        animationDrawable: AnimationDrawable
    ): CommDialogBuilder {
        val view: View = View.inflate(this.activity, R.layout.dialog_loading, null)
        this.dialog = AlertDialog.Builder(this.activity).create()
        this.dialog.setCanceledOnTouchOutside(isCancel)
        this.dialog.setCancelable(isCancel)
        // An empty message hides the text view, so only the spinner image stays visible.
        if (msg.isEmpty()) {
            view.findViewById<TextView>(R.id.tvDialogMsg).visibility = View.GONE
        } else {
            view.findViewById<TextView>(R.id.tvDialogMsg).visibility = View.VISIBLE
        }
        view.findViewById<TextView>(R.id.tvDialogMsg).text = msg
        this.dialog.window?.setBackgroundDrawableResource(R.color.tran_color)
        val commDialogLoad = CommDialogBuilder(view)
        // Shows before the drawable is attached and started, with 100.dp2px() as padding, so the
        // window is narrower than the screen by twice that amount.
        commDialogLoad.showDialog(100.dp2px().toInt())
        view.findViewById<ImageView>(R.id.imgLoading).setImageDrawable(animationDrawable)
        animationDrawable.start()
        return commDialogLoad
    }

    /**
     * Window width is screen width minus padding on both sides, e.g. 1080 - 2 * 40 = 1000 px.
     * Padding 0 here still sets the width explicitly to the full screen width, unlike the
     * builder's showDialog. If the activity is destroyed, nothing is created, yet the helper is
     * still returned.
     */
    fun showDialog(padding: Int = 0, view: View, gravity: Int = Gravity.CENTER): DialogHelper {
        if (!this.activity.isDestroyed) {
            this.dialog = AlertDialog.Builder(this.activity).create()
            // The window's attributes are changed only after show(), and setContentView is called
            // last on the shown dialog.
            this.dialog.show()
            val window: Window? = this.dialog.window
            window?.setBackgroundDrawableResource(R.color.tran_color)
            val windowParams: WindowManager.LayoutParams? = window?.attributes
            windowParams?.width =
                activity.screenWidth() - (2 * padding)
            window?.attributes = windowParams
            window?.setGravity(gravity)
            this.dialog.setContentView(view)
        }
        return this
    }

    /**
     * Receives the outer helper rather than the dialog, so a click handler can call hideDialog.
     * The buttons do not dismiss the dialog on their own.
     */
    interface DialogClickListener {
        fun onClick(helper: DialogHelper)
    }

    inner class CommDialogBuilder(private val view: View) {
        private val activity: Activity = this@DialogHelper.activity
        /**
         * Captured once at construction, so this builder keeps acting on its own dialog even if a
         * later show* call replaces the helper's field.
         */
        private val dialog: Dialog = this@DialogHelper.dialog

        fun setTitle(title: String): CommDialogBuilder {
            view.findViewById<TextView>(R.id.tvDialogTitle).text = title
            return this
        }

        /**
         * Only this overload makes the title visible; the String overload sets only the text.
         */
        fun setTitle(strRes: Int): CommDialogBuilder {
            view.findViewById<TextView>(R.id.tvDialogTitle).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tvDialogTitle).text = activity.resources.getText(strRes)
            return this
        }

        fun setTitleColor(colorRes: Int): CommDialogBuilder {
            view.findViewById<TextView>(R.id.tvDialogTitle).setTextColor(colorRes)
            return this
        }

        fun setMsg(strRes: Int): CommDialogBuilder {
            view.findViewById<TextView>(R.id.tvDialogMsg).text = activity.resources.getText(strRes)
            return this
        }

        fun setMsg(msg: String): CommDialogBuilder {
            view.findViewById<TextView>(R.id.tvDialogMsg).text = msg
            return this
        }

        fun setMsgColor(colorRes: Int): CommDialogBuilder {
            view.findViewById<TextView>(R.id.tvDialogMsg).setTextColor(colorRes)
            return this
        }

        /**
         * Both confirm overloads reveal the button, so layouts can keep it hidden until a listener
         * is set.
         */
        fun setConfirm(title: String, onClickListener: DialogClickListener): CommDialogBuilder {
            view.findViewById<TextView>(R.id.btnConfirm).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.btnConfirm).text = title
            view.findViewById<TextView>(R.id.btnConfirm).setOnClickListener { onClickListener.onClick(this@DialogHelper) }
            return this
        }

        fun setConfirm(strRes: Int, onClickListener: DialogClickListener): CommDialogBuilder {
            view.findViewById<TextView>(R.id.btnConfirm).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.btnConfirm).text = activity.resources.getText(strRes)
            view.findViewById<TextView>(R.id.btnConfirm).setOnClickListener { onClickListener.onClick(this@DialogHelper) }
            return this
        }

        fun setConfirmColor(colorRes: Int): CommDialogBuilder {
            view.findViewById<TextView>(R.id.btnConfirm).setTextColor(colorRes)
            return this
        }

        fun setCancel(title: String, onClickListener: DialogClickListener): CommDialogBuilder {
            view.findViewById<TextView>(R.id.btnCancel).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.btnCancel).text = title
            view.findViewById<TextView>(R.id.btnCancel)
                .setOnClickListener { onClickListener.onClick(this@DialogHelper) }
            return this
        }

        fun setCancel(strRes: Int, onClickListener: DialogClickListener): CommDialogBuilder {
            view.findViewById<TextView>(R.id.btnCancel).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.btnCancel).text = activity.resources.getText(strRes)
            view.findViewById<TextView>(R.id.btnCancel)
                .setOnClickListener { onClickListener.onClick(this@DialogHelper) }
            return this
        }

        fun setCancelColor(colorRes: Int): CommDialogBuilder {
            view.findViewById<TextView>(R.id.btnCancel).setTextColor(colorRes)
            return this
        }

        /**
         * Sizes in these setters use dip units rather than sp, so they ignore the user's font
         * scale.
         */
        fun setMsgSize(size: Int): CommDialogBuilder {
            view.findViewById<TextView>(R.id.tvDialogMsg).setTextSize(TypedValue.COMPLEX_UNIT_DIP, size.toFloat())
            return this
        }

        fun setConfirmSize(size: Int): CommDialogBuilder {
            view.findViewById<TextView>(R.id.btnConfirm).setTextSize(TypedValue.COMPLEX_UNIT_DIP, size.toFloat())
            return this
        }

        fun setTitleSize(size: Int): CommDialogBuilder {
            view.findViewById<TextView>(R.id.tvDialogTitle).setTextSize(TypedValue.COMPLEX_UNIT_DIP, size.toFloat())
            return this
        }

        fun setCancelSize(size: Int): CommDialogBuilder {
            view.findViewById<TextView>(R.id.btnCancel).setTextSize(TypedValue.COMPLEX_UNIT_DIP, size.toFloat())
            return this
        }

        // padding is subtracted from the screen width on each side; 0 keeps the default width
        fun showDialog(padding: Int) {
            // The window is sized only after show(), and the content view is set before the
            // animation so the animated view is attached.
            if (!this.activity.isDestroyed) {
                this.dialog.show()
                val window: Window? = this.dialog.window
                if (padding != 0) {
                    val windowParams: WindowManager.LayoutParams? = window?.attributes
                    windowParams?.width =
                        activity.screenWidth() - (2 * padding)
                    window?.attributes = windowParams
                }
                this.dialog.setContentView(this.view)
                // Slides the content up from 100 px below its resting place to 0 over 300 ms at a
                // constant rate.
                val animator = ObjectAnimator.ofFloat(this.view, "translationY", 100f, 0f)
                val animatorSet = AnimatorSet()
                animatorSet.duration = 300L
                animatorSet.interpolator = LinearInterpolator()
                animatorSet.play(animator)
                animatorSet.start()
            }
        }
    }
}
