/*
 * Fills the step dialog with a candy count and wires its confirm button; none of this runs until
 * the dialog calls convertView while building its views.
 */
package cocos.dialog

import android.widget.TextView
import com.valmevik.box.corelibrary.bean.TieTuDetailInfo
import com.valmevik.box.corelibrary.nicedialog.BaseNiceDialog
import com.valmevik.box.corelibrary.nicedialog.ViewConvertListener
import com.valmevik.box.corelibrary.nicedialog.ViewHolder
import com.valmevik.cocos.R
import org.cocos2dx.lib.Cocos2dxActivity

/**
 * 贴图到达步骤弹窗: the candy a reached step (or the finished sticker) is worth; the button closes it.
 */
class GameStepConvertListener(
    private val complete: Boolean,
    private val candyCount: Int,
    private val activity: Cocos2dxActivity,
    private val info: TieTuDetailInfo,
    private val adCandyCount: Int,
    private val countDown: Int
) : ViewConvertListener() {
    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
        // complete chooses candyCount, and otherwise adCandyCount is shown; for example, complete
        // false with adCandyCount 5 shows " +5".
        holder.getView<TextView>(R.id.tv_count).text = " +${if (complete) candyCount else adCandyCount}"
        holder.getView<TextView>(R.id.tv_sure).setOnClickListener {
            // Closing is the button's only effect; state loss is allowed, so a click after
            // onSaveInstanceState does not throw.
            dialog.dismissAllowingStateLoss()
        }
    }
}
