/*
 * A dialog assembled by chaining: init(), setLayoutId, the optional sizing setters,
 * setConvertListener, then show. The base class carries the layout id across recreation, while
 * convertView does nothing without a listener.
 */
package com.valmevik.box.corelibrary.nicedialog

import androidx.annotation.LayoutRes

/**
 * A BaseNiceDialog built without a subclass: the layout id and the ViewConvertListener are set on it.
 */
class NiceDialog : BaseNiceDialog() {
    private var convertListener: ViewConvertListener? = null

    override fun intLayoutId(): Int = layoutId

    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
        convertListener?.convertView(holder, dialog)
    }

    /**
     * Must be set before show, since onCreateView inflates it.
     */
    fun setLayoutId(@LayoutRes layoutId: Int): NiceDialog {
        this.layoutId = layoutId
        return this
    }

    fun setConvertListener(convertListener: ViewConvertListener): NiceDialog {
        this.convertListener = convertListener
        return this
    }

    companion object {
        @JvmStatic
        fun init(): NiceDialog = NiceDialog()
    }
}
