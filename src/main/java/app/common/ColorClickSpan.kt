/*
 * Colours the link from a colour resource through the application context, so drawing needs no
 * view context.
 */
package app.common

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.Utils

/**
 * A clickable link drawn in the given colour, without underline.
 */
open class ColorClickSpan(@ColorRes private val colorRes: Int) : ClickableSpan() {

    override fun updateDrawState(ds: TextPaint) {
        ds.color = ContextCompat.getColor(Utils.getApp(), colorRes)
        ds.isUnderlineText = false
    }

    /**
     * Does nothing here; subclasses override onClick to act on a tap.
     */
    override fun onClick(widget: View) {
    }
}
