/*
 * Requests a free tip. On success it updates the stored count, tells the game through
 * Channel.postJniEvent and then shows the success dialog, in that order.
 */
package cocos.dialog

import android.view.ViewGroup
import app.cache.TokenStore
import app.net.dao.ErrorHandleSubscriber
import cocos.api.CocosApi
import cocos.bean.ReceiveTipsBean
import com.cydanix.app.Channel
import com.cydanix.app.CocosConstant
import com.valmevik.box.corelibrary.nicedialog.NiceDialog
import com.valmevik.cocos.R
import org.cocos2dx.lib.Cocos2dxActivity

/**
 * 领取灯泡: takes the free tip (POST /sticker/receiveTips), tells the game the new count (1002) and
 * shows "+1".
 */
class ReceiveBulbSucRunnable(private val activity: Cocos2dxActivity) : Runnable {
    override fun run() {
        // Subscribing starts the request; errors go to ErrorHandleSubscriber's own handling, and
        // no dialog is shown for them.
        CocosApi.receiveTips().subscribe(object : ErrorHandleSubscriber<ReceiveTipsBean>() {
            override fun onResult(data: ReceiveTipsBean?) {
                // A null body ends here: no count is saved, the game is not told and no dialog is
                // shown.
                data ?: return
                // The count is saved before the game is told, so the stored count and the game's
                // count match.
                TokenStore.saveTipsCount(data.tips_count)
                Channel.postJniEvent(CocosConstant.ACTION_J_TO_C_UPDATE_HELP_COUNT, data.tips_count.toString())
                // The success dialog gets a fixed 1, whatever tips_count the server returned.
                NiceDialog.init()
                    .setLayoutId(R.layout.cocos_dialog_exchange_bulb_suc)
                    .setConvertListener(ExchangeSucConvertListener(1))
                    .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setMargin(60)
                    .show(activity.supportFragmentManager)
            }
        })
    }
}
