/*
 * Base for dialogs built from a layout: onCreateView inflates the id from intLayoutId() and hands
 * a ViewHolder to convertView. onStart sizes and places the window from the values given to the
 * chained setters. Those values and the layout id go into the saved state and are read back in
 * onCreate, so a recreated dialog keeps its size, gravity and cancel rule. Call the setters before
 * show().
 */
package com.valmevik.box.corelibrary.nicedialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.valmevik.box.corelibrary.R

/**
 * AndroidX copy of the NiceDialog library's base dialog (Othershe/NiceDialog): the content view comes
 * from intLayoutId() and is bound in convertView. Width and height: 0 or -1 (MATCH_PARENT) is the
 * screen width less the margin on each side, -2 is WRAP_CONTENT, any other value is in dp; height 0
 * or -2 wraps, -1 matches the parent.
 */
abstract class BaseNiceDialog : DialogFragment() {
    /**
     * The margin in dp on each side, used only when the width fills the screen.
     */
    private var margin = 0
    private var mWidth = 0
    private var mHeight = 0
    private var showBottom = false
    /**
     * Whether the dialog can be cancelled; it is applied to isCancelable in onStart.
     */
    private var outCancel = true
    private var dismissListener: DialogInterface.OnDismissListener? = null

    @LayoutRes
    protected var layoutId = 0

    abstract fun intLayoutId(): Int

    abstract fun convertView(holder: ViewHolder, dialog: BaseNiceDialog)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is created, which is why it stays in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.NiceDialogStyle)
        // This is null on first creation; on recreation the setter values are gone, so they are
        // restored from the bundle.
        savedInstanceState?.let {
            margin = it.getInt(MARGIN)
            mWidth = it.getInt(WIDTH)
            mHeight = it.getInt(HEIGHT)
            showBottom = it.getBoolean(BOTTOM)
            outCancel = it.getBoolean(CANCEL)
            layoutId = it.getInt(LAYOUT)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // This is read on every inflation, so the subclass's intLayoutId decides; NiceDialog
        // returns the stored layoutId, which is restored above.
        layoutId = intLayoutId()
        val view = inflater.inflate(layoutId, container, false)
        convertView(ViewHolder(view), this)
        return view
    }

    override fun onStart() {
        super.onStart()
        // Applied on each start, once the dialog and its window exist.
        initParams()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(MARGIN, margin)
        outState.putInt(WIDTH, mWidth)
        outState.putInt(HEIGHT, mHeight)
        outState.putBoolean(BOTTOM, showBottom)
        outState.putBoolean(CANCEL, outCancel)
        outState.putInt(LAYOUT, layoutId)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismiss(dialog)
    }

    private fun initParams() {
        val window = dialog?.window ?: return
        val lp = window.attributes
        if (showBottom) {
            lp.gravity = Gravity.BOTTOM
        }
        lp.width = when (mWidth) {
            // For example, a 1080 px screen with a 15 dp margin at density 3 gives 1080 - 2 * 45 =
            // 990 px.
            0, WindowManager.LayoutParams.MATCH_PARENT -> resources.displayMetrics.widthPixels - 2 * dp2px(margin)
            WindowManager.LayoutParams.WRAP_CONTENT -> WindowManager.LayoutParams.WRAP_CONTENT
            else -> dp2px(mWidth)
        }
        // A height of 0 wraps, unlike a width of 0, which fills the screen.
        lp.height = when (mHeight) {
            0, WindowManager.LayoutParams.WRAP_CONTENT -> WindowManager.LayoutParams.WRAP_CONTENT
            WindowManager.LayoutParams.MATCH_PARENT -> WindowManager.LayoutParams.MATCH_PARENT
            else -> dp2px(mHeight)
        }
        window.attributes = lp
        isCancelable = outCancel
    }

    /**
     * Rounds to the nearest pixel: 15 dp at density 1.5 is 22.5 + 0.5 = 23 px.
     */
    private fun dp2px(dp: Int): Int = (dp * resources.displayMetrics.density + 0.5f).toInt()

    /**
     * These setters return BaseNiceDialog, so NiceDialog's own setters must come first in a chain.
     */
    fun setMargin(margin: Int): BaseNiceDialog {
        this.margin = margin
        return this
    }

    fun setWidth(width: Int): BaseNiceDialog {
        mWidth = width
        return this
    }

    fun setHeight(height: Int): BaseNiceDialog {
        mHeight = height
        return this
    }

    fun setShowBottom(showBottom: Boolean): BaseNiceDialog {
        this.showBottom = showBottom
        return this
    }

    fun setOutCancel(outCancel: Boolean): BaseNiceDialog {
        this.outCancel = outCancel
        return this
    }

    fun setOnDismissListener(listener: DialogInterface.OnDismissListener): BaseNiceDialog {
        dismissListener = listener
        return this
    }

    fun show(manager: FragmentManager): BaseNiceDialog {
        // commitAllowingStateLoss lets show run after the activity has saved its state, where
        // commit would throw. The millisecond tag differs for dialogs shown at different moments.
        manager.beginTransaction().add(this, System.currentTimeMillis().toString()).commitAllowingStateLoss()
        return this
    }

    companion object {
        private const val MARGIN = "margin"
        private const val WIDTH = "width"
        private const val HEIGHT = "height"
        private const val BOTTOM = "show_bottom"
        private const val CANCEL = "out_cancel"
        private const val LAYOUT = "layout_id"
    }
}
