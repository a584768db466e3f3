/*
 * Shows a sticker's progress as three star characters, with the filled ones first.
 */
package cocos.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.valmevik.box.corelibrary.bean.Sticker

/**
 * Stars of a sticker: one per finished third of its parts, out of three.
 */
class StarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    fun setStar(sticker: Sticker) {
        // Multiplying first keeps the thirds exact: 4 of 6 parts gives 12 / 6 = 2 stars; steps 0
        // gives none, and minOf caps surplus parts at 3.
        val count = if (sticker.steps > 0) minOf(sticker.parts.size * MAX_STAR / sticker.steps, MAX_STAR) else 0
        text = "★".repeat(count) + "☆".repeat(MAX_STAR - count)
    }

    companion object {
        const val MAX_STAR = 3
    }
}
