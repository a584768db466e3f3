/*
 * Binds the click handlers of a dialog that unlocks an item either by spending candy or by going
 * to the VIP offer. The candy button compares the stored candy count with unlockTime. When there
 * is enough candy, it buys info.id through CoreDao. A result reports success, stores the returned
 * integral, posts an UnLockNotice on the event bus and sends a JNI event. When there is too little
 * candy, it opens the pay dialog instead.
 */
package cocos.dialog

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import cocos.FindGameActivity
import app.analytics.AnalyticsInit
import app.analytics.ShareParams
import com.valmevik.box.corelibrary.bean.BuyGoodsResult
import com.valmevik.box.corelibrary.bean.TieTuDetailInfo
import com.valmevik.box.corelibrary.bean.UnLockNotice
import app.cache.TokenStore
import app.common.ToastUtil
import app.events.BusHelper
import app.events.EventMessage
import app.net.dao.CoreDao
import app.net.dao.ErrorHandleSubscriber
import com.valmevik.box.corelibrary.nicedialog.BaseNiceDialog
import com.valmevik.box.corelibrary.nicedialog.ViewConvertListener
import com.valmevik.box.corelibrary.nicedialog.ViewHolder
import app.route.navigation.RouteNavigator
import com.valmevik.cocos.R
import com.cydanix.app.Channel

/**
 * The dialog is bound with the unlock cost, the item whose id is bought and a context that the pay
 * path casts to FindGameActivity.
 */
class CandyUnlockConvertListener(
    private val unlockTime: Long,
    private val info: TieTuDetailInfo,
    private val context: Context
) : ViewConvertListener() {
    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
        holder.getView<ImageView>(R.id.iv_close).setOnClickListener {
            // The close button sends its JNI event before dismissing, so the game side hears of
            // the close even though the dialog goes away.
            Channel.postJniEvent(1010, "")
            dialog.dismissAllowingStateLoss()
        }
        holder.getView<TextView>(R.id.tv_open_vip).setOnClickListener {
            // The VIP dialog is requested first, and this dialog is dismissed after it.
            CocosDialogManager.showGameVipUnlock()
            dialog.dismissAllowingStateLoss()
        }
        holder.getView<TextView>(R.id.tv_candy_unlock).setOnClickListener {
            val candy = TokenStore.getCandyCount()
            // A count equal to the cost is enough: with candy 5 and unlockTime 5 the purchase
            // runs, while with candy 4 the pay dialog opens.
            if (candy >= unlockTime) {//糖果解锁
                CoreDao.buyGoods(info.id, 2)
                    .subscribe(object : ErrorHandleSubscriber<BuyGoodsResult?>() {
                        override fun onResult(result: BuyGoodsResult?) {
                            ToastUtil.showMessage("解锁成功")
                            AnalyticsInit.eventLog("picture_unlock", ShareParams.noMap())
                            // The toast and log above run even when the result is null, but the
                            // integral, notices and dismissal happen only when a result arrives.
                            result?.apply {
                                TokenStore.saveIntegral(integral)
                                val unLockNotice = UnLockNotice(2, info.id, null)
                                BusHelper.postMessage(EventMessage(12, unLockNotice))
                                Channel.postJniEvent(1009, "")
                                dialog.dismissAllowingStateLoss()
                            }
                        }
                    })
            } else {
                // This cast requires the dialog's context to be a FindGameActivity.
                RouteNavigator.showPayDialog((context as FindGameActivity).supportFragmentManager,"游戏详情")
            }
        }
    }
}
