/*
 * Builds the timed reward dialog and shows it on the activity's supportFragmentManager, which has
 * to happen on the main thread. The countdown is driven by delayed posts on the time TextView, one
 * per second, all scheduled together when the dialog converts its view.
 */
package cocos.dialog

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valmevik.box.corelibrary.nicedialog.BaseNiceDialog
import com.valmevik.box.corelibrary.nicedialog.NiceDialog
import com.valmevik.box.corelibrary.nicedialog.ViewConvertListener
import com.valmevik.box.corelibrary.nicedialog.ViewHolder
import com.valmevik.cocos.R
import org.cocos2dx.lib.Cocos2dxActivity

/**
 * 限时宝箱: shows the tips won (isSuc: the big prize) and closes after timeCount seconds, or at once
 * on "quick receive".
 */
class GameCountDownRunnable(
    private val activity: Cocos2dxActivity,
    private val timeCount: Int,
    private val tipsCount: Int,
    private val isSuc: Boolean
) : Runnable {
    override fun run() {
        NiceDialog.init()
            .setLayoutId(R.layout.cocos_dialog_count_down)
            .setConvertListener(object : ViewConvertListener() {
                override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
                    // isSuc only chooses the text before the number; the number shown is always
                    // tipsCount.
                    holder.getView<TextView>(R.id.tv_count).text = if (isSuc) "大奖 +$tipsCount" else " +$tipsCount"
                    val tvTime = holder.getView<TextView>(R.id.tv_time)
                    for (left in timeCount downTo 0) {
                        // Each step is posted with a delay of (timeCount - left) seconds. For
                        // timeCount 3, the text reads 3s at 0 ms, 2s at 1000, 1s at 2000 and 0s at
                        // 3000, when the dialog is dismissed. A negative timeCount posts nothing,
                        // so the countdown never closes the dialog.
                        tvTime.postDelayed({
                            tvTime.text = "${left}s"
                            // dismissAllowingStateLoss does not throw if the activity has already
                            // saved its state when the last post runs.
                            if (left == 0) dialog.dismissAllowingStateLoss()
                        }, (timeCount - left) * 1000L)
                    }
                    holder.getView<View>(R.id.view_quick_receive).setOnClickListener(CountDownQuickReceiveListener(dialog))
                }
            })
            .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setMargin(60)
            .show(activity.supportFragmentManager)
    }
}
