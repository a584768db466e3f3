/*
 * Builds a NiceDialog where the player picks how many tips to buy and, when ads are on, can open
 * an ad dialog instead. One debounced listener drives the add, reduce and buy clicks. They share a
 * local count, and the buy click passes it to CocosDialogManager.buyTips. The ad button follows a
 * cooldown end time stored in AppInfoSp under adKey. While that time is still ahead, a one-second
 * RxTimerUtil interval updates the countdown text and re-enables the button through a flag that
 * the click listener reads.
 */
package cocos.dialog

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cocos.FindGameActivity
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.Utils
import app.analytics.AnalyticsInit
import app.analytics.ShareParams
import app.cache.AppInfoSp
import app.common.RxTimerUtil
import com.valmevik.box.corelibrary.nicedialog.BaseNiceDialog
import com.valmevik.box.corelibrary.nicedialog.NiceDialog
import com.valmevik.box.corelibrary.nicedialog.ViewConvertListener
import com.valmevik.box.corelibrary.nicedialog.ViewHolder
import app.route.navigation.RouteNavigator
import com.valmevik.box.corelibrary.utils.applyWaitingStyle
import com.valmevik.cocos.R

/**
 * Runs on the game activity to show the dialog for exchanging candy for tips. Nothing is shown
 * while payInfo is null.
 */
class ShowExchangeBulbRunnable(private val context: FindGameActivity) : Runnable {
    override fun run() {
        if (context.payInfo != null) {
            // The pop event is logged once for each run that has payInfo, before the dialog is
            // built.
            AnalyticsInit.eventLog("reminder_alert_pop", ShareParams.noMap())
            NiceDialog.init().setLayoutId(R.layout.cocos_dialog_buy_prop)
                .setConvertListener(object : ViewConvertListener() {
                    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
                        // payInfo is read again when the view is bound rather than reused from the
                        // check in run, and the !! requires it to still be non-null at that point.
                        val payInfo = context.payInfo
                        val tipPrice = payInfo!!.tip_price
                        val tvTipsNum = holder.getView<TextView>(R.id.tv_tips_num)
                        val ivAdd = holder.getView<ImageView>(R.id.iv_add)
                        val ivReduce = holder.getView<ImageView>(R.id.iv_reduce)
                        val tvCandyNum = holder.getView<TextView>(R.id.tv_candy_num)
                        val ivClose = holder.getView<ImageView>(R.id.iv_close)

                        //免费兑换
                        val bgFreeExchange = holder.getView<View>(R.id.bg_free_exchange)
                        val tvFreeExchange = holder.getView<TextView>(R.id.tv_free_exchange)
                        // One key both looks up the stored cooldown and is passed to showAdDialog,
                        // so the two stay tied to the same ad slot.
                        val adKey = "778"
                        // When ads are off, the ad button is hidden, but its cooldown logic below
                        // still runs.
                        if (AppInfoSp.isOpenAd()) {
                            bgFreeExchange.visibility = View.VISIBLE
                            tvFreeExchange.visibility = View.VISIBLE
                        } else {
                            bgFreeExchange.visibility = View.GONE
                            tvFreeExchange.visibility = View.GONE
                        }
                        var freeExchangeEnabled = false
                        val endTime = AppInfoSp.getSeeAdTime(adKey)
                        // Integer division truncates: an endTime 4500 ms ahead gives 4, and one
                        // only 500 ms ahead gives 0, which counts as no cooldown.
                        val currentLeftTime = (endTime - System.currentTimeMillis()) / 1000
                        // An endTime of 0 means no cooldown is stored, so the button starts
                        // enabled.
                        if (endTime == 0L || currentLeftTime <= 0) {
                            freeExchangeEnabled = true
                            CocosDialogManager.setSeeAdNormalStatus(bgFreeExchange, tvFreeExchange)
                        } else {
                            if (currentLeftTime > 0) {
                                freeExchangeEnabled = false
                                // During the cooldown the button gets a faded background and the
                                // waiting text style until a timer tick restores the normal look.
                                bgFreeExchange.background =
                                    Utils.getApp().resources.getDrawable(
                                        R.drawable.cocos_shape_solid_r25_80ff8080
                                    )
                                applyWaitingStyle(tvFreeExchange)
                            }
                            // Each tick recomputes the time left from endTime rather than counting
                            // down, so a late tick cannot make the shown seconds drift. The timer
                            // stops itself once the cooldown ends, or when the dialog closes.
                            RxTimerUtil.interval(1000, object : RxTimerUtil.IRxNext {
                                override fun onNext(aLong: Long) {
                                    val currentLeftTime =
                                        (endTime - System.currentTimeMillis()) / 1000
                                    if (currentLeftTime <= 0) {
                                        CocosDialogManager.setSeeAdNormalStatus(bgFreeExchange, tvFreeExchange)
                                        freeExchangeEnabled = true
                                        RxTimerUtil.cancel()
                                    } else {
                                        // The label shows the remaining whole seconds, for example
                                        // "12s后再试" when 12 seconds remain.
                                        tvFreeExchange.text = currentLeftTime.toString() + "s后再试"
                                    }
                                }
                            })
                            // The dismiss listener is set only in this branch, the one that
                            // started an interval.
                            dialog.setOnDismissListener(DialogInterface.OnDismissListener { RxTimerUtil.cancel() })
                        }

                        // The count starts at 10, so a tipPrice of 3 shows "30糖果兑换" until the
                        // player changes it.
                        var count = 10
                        tvTipsNum.text = count.toString()
                        tvCandyNum.text = String.format("%d糖果兑换", tipPrice * count)
                        // This listener captures count and freeExchangeEnabled, so it sees the
                        // latest value that the add, reduce or timer code wrote.
                        val clickListener = View.OnClickListener { v ->
                            when (v.id) {
                                R.id.iv_add -> {
                                    // Adding has no upper bound. Each press puts back the active
                                    // reduce icon that may have been greyed out at the lower
                                    // limit.
                                    count++
                                    if (count > 1) {
                                        ivReduce.setImageResource(R.mipmap.ic_cocos_buy_bulb_reduce)
                                    }
                                    tvCandyNum.text = String.format("%d糖果兑换", tipPrice * count)
                                    tvTipsNum.text = count.toString()
                                }
                                R.id.iv_reduce -> {
                                    // The count is clamped at 1: from 2 it drops to 1 and greys
                                    // the reduce icon, and at 1 it stays at 1.
                                    count--
                                    if (count <= 1) {
                                        count = 1
                                        ivReduce.setImageResource(R.mipmap.ic_cocos_reduce_no)
                                    }
                                    tvCandyNum.text = String.format("%d糖果兑换", tipPrice * count)
                                    tvTipsNum.text = count.toString()
                                }
                                // The price label serves as the buy button and passes the current
                                // count to buyTips along with this dialog.
                                R.id.tv_candy_num -> {
                                    AnalyticsInit.eventLog(
                                        "reminder_exchange",
                                        ShareParams.singleMap("type", "糖果兑换")
                                    )
                                    CocosDialogManager.buyTips(context, dialog, count)
                                }
                                R.id.iv_close -> dialog.dismissAllowingStateLoss()
                                // Taps during the cooldown do nothing because freeExchangeEnabled
                                // stays false until a timer tick or the initial check sets it.
                                R.id.bg_free_exchange -> if (freeExchangeEnabled) {
                                    AnalyticsInit.eventLog(
                                        "reminder_video_view", ShareParams.noMap()
                                    )
                                    // The ad dialog gets this dialog as well, along with the key
                                    // and the page label.
                                    RouteNavigator.showAdDialog(
                                        context,
                                        adKey, "游戏页面",
                                        0, 3, dialog
                                    )
                                }
                                else -> {
                                }
                            }
                        }
                        // Each view ignores further taps within 300 ms of an accepted one, so a
                        // quick double tap changes the count or buys only once.
                        ClickUtils.applySingleDebouncing(ivAdd, 300L, clickListener)
                        ClickUtils.applySingleDebouncing(ivReduce, 300L, clickListener)
                        ClickUtils.applySingleDebouncing(tvCandyNum, 300L, clickListener)
                        ClickUtils.applySingleDebouncing(ivClose, 300L, clickListener)
                        ClickUtils.applySingleDebouncing(bgFreeExchange, 300L, clickListener)
                    }
                }).setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT).setMargin(50)
                .show(context.getSupportFragmentManager())
        }
    }

}
