/*
 * Turns calls from the game engine into Android dialogs, network requests and messages back to the
 * native side. Most entry points get the current activity from Cocos2dxActivity.getContext(),
 * check its subtype, and then show a NiceDialog or start a request. Each request shows a loading
 * indicator and dismisses it in the result callback and again in the error callback. Results go
 * into TokenStore or CocosPrefs and are then sent to the engine through Channel.postJniEvent as
 * string payloads. Some entries switch to the UI thread with runOnUiThread, while others show
 * their dialog on whatever thread called them.
 */
package cocos.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.analytics.AnalyticsInit
import app.analytics.ShareParams
import app.cache.AppInfoSp
import app.cache.CocosPrefs
import app.cache.TokenStore
import app.common.ToastUtil
import app.events.BusHelper
import app.events.EventMessage
import app.net.dao.CoreDao
import app.net.dao.ErrorHandleSubscriber
import app.route.navigation.RouteNavigator
import cocos.FindGameActivity
import cocos.api.CocosApi
import cocos.bean.ReceiveTipsBean
import cocos.bean.SaveProgressBean
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.Utils
import com.valmevik.box.corelibrary.bean.BuyGoodsResult
import app.cocos.model.Step
import com.valmevik.box.corelibrary.bean.TieTuDetailInfo
import com.valmevik.box.corelibrary.nicedialog.BaseNiceDialog
import com.valmevik.box.corelibrary.nicedialog.NiceDialog
import com.valmevik.box.corelibrary.nicedialog.ViewConvertListener
import com.valmevik.box.corelibrary.nicedialog.ViewHolder
import com.valmevik.box.corelibrary.utils.applySchedulers
import com.valmevik.box.corelibrary.utils.dismissLoading
import com.valmevik.box.corelibrary.utils.randomBetween
import com.valmevik.box.corelibrary.utils.removeDuplicates
import com.valmevik.box.corelibrary.utils.setTextDrawable
import com.valmevik.box.corelibrary.utils.showLoading
import com.valmevik.cocos.R
import com.cydanix.app.Channel
import com.cydanix.app.CocosConstant
import java.util.Random
import org.cocos2dx.lib.Cocos2dxActivity

/**
 * Has no fields of its own, so every call reads the activity again. If no activity of the expected
 * subtype is current, a method that checks the context does nothing.
 */
object CocosDialogManager {

    /**
     * 退出挑战弹窗
     */
    fun showQuitDialog() {
        // A null context fails the `is` check, so null needs no separate handling.
        val context: Context? = Cocos2dxActivity.getContext()
        if (context is FindGameActivity) {
            // runOnUiThread runs the runnable at once if the caller is already on the UI thread;
            // otherwise it posts the runnable to that thread.
            context.runOnUiThread(QuitDialogRunnable(context))
        }
    }

    /**
     * 兑换提示弹窗
     */
    fun showExchangeBulb() {
        val context: Context? = Cocos2dxActivity.getContext()
        if (context is FindGameActivity) {
            context.runOnUiThread(ShowExchangeBulbRunnable(context))
        }
    }

    /**
     * 确认使用提示弹窗
     */
    fun showConfirmUseBulb() {
        val cocos2dxActivity: Context? = Cocos2dxActivity.getContext()
        // Accepts any Cocos2dxActivity, which is a wider check than the FindGameActivity check
        // used by the quit and exchange dialogs.
        if (cocos2dxActivity is Cocos2dxActivity) {
            cocos2dxActivity.runOnUiThread {
                NiceDialog.init()
                    .setLayoutId(R.layout.cocos_dialog_use_bulb)
                    .setConvertListener(object : ViewConvertListener() {
                        override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
                            holder.getView<TextView>(R.id.tv_cancel)
                                .setOnClickListener {
                                    dialog.dismissAllowingStateLoss()
                                }
                            holder.getView<TextView>(R.id.tv_sure)
                                .setOnClickListener {
                                    // The dialog stays open while the request runs. Only a
                                    // non-null result in useHelp closes it.
                                    useHelp(cocos2dxActivity, dialog)
                                }
                            // The stock count is read once, when the view is bound, so it does not
                            // update while the dialog is open.
                            holder.getView<TextView>(R.id.tv_tips).text =
                                "当前库存 ${TokenStore.getBulbCount()}"
                        }
                    })
                    .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setMargin(60)
                    .show(cocos2dxActivity.supportFragmentManager)
            }
        }
    }

    /**
     * 兑换提示成功弹窗
     */
    fun showExchangeSuc(count: Int) {
        val context: Context? = Cocos2dxActivity.getContext()
        if (context is Cocos2dxActivity) {
            // This is not wrapped in runOnUiThread, so the caller must already be on a thread
            // where showing a fragment is allowed. buyTips calls it from its result callback.
            NiceDialog.init()
                .setLayoutId(R.layout.cocos_dialog_exchange_bulb_suc)
                .setConvertListener(ExchangeSucConvertListener(count))
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setMargin(60)
                .show(context.supportFragmentManager)
        }
    }

    /**
     * 设置弹窗
     */
    fun showSetting() {
        val cocos2dxActivity: Context? = Cocos2dxActivity.getContext()
        if (cocos2dxActivity is Cocos2dxActivity) {
            RouteNavigator.showCocosPage(cocos2dxActivity.supportFragmentManager)
        }
    }

    /**
     * 使用提示请求接口
     */
    private fun useHelp(activity: Cocos2dxActivity, dialog: BaseNiceDialog) {
        // Every showLoading here is paired with dismissLoading in both onResult and onRspError, so
        // the indicator is cleared on any outcome.
        showLoading(activity)
        AnalyticsInit.eventLog("reminder_use", ShareParams.noMap())
        CocosApi.useTips()
            .subscribe(object : ErrorHandleSubscriber<ReceiveTipsBean?>() {
                override fun onResult(bean: ReceiveTipsBean?) {
                    dismissLoading()
                    // A null bean clears the loading indicator but leaves the confirm dialog open
                    // and sends nothing to the engine.
                    if (bean != null) {
                        val tipsCount: Int = bean.tips_count
                        // The new count is saved locally before the engine hears about it. The
                        // engine then gets two messages: first the use action with an empty
                        // payload, then the count as text, for example "4".
                        TokenStore.saveTipsCount(tipsCount)
                        Channel.postJniEvent(CocosConstant.ACTION_J_TO_C_USE_HELP, "")
                        Channel.postJniEvent(CocosConstant.ACTION_J_TO_C_UPDATE_HELP_COUNT, tipsCount.toString())
                        dialog.dismissAllowingStateLoss()
                    }
                }

                override fun onRspError(errNo: Int, msg: String?, isServer: Boolean) {
                    // The base handler always gets isServer = true, whatever value the caller
                    // reported.
                    super.onRspError(errNo, msg, true)
                    dismissLoading()
                }
            })
    }

    /**
     * 购买提示请求接口
     */
    fun buyTips(activity: Cocos2dxActivity, dialog: BaseNiceDialog, num: Int) {
        showLoading(activity)
        // num is passed to the purchase call and later to showExchangeSuc, so the success dialog
        // shows the quantity that was requested.
        CoreDao.buyGoods(0, 3, num)
            .subscribe(object : ErrorHandleSubscriber<BuyGoodsResult?>() {
                override fun onResult(result: BuyGoodsResult?) {
                    dismissLoading()
                    if (result != null) {
                        AnalyticsInit.eventLog("reminder_exchange_success", ShareParams.noMap())
                        // On success the engine's count is updated first, then the tips count and
                        // integral are saved, then the success dialog opens and the purchase
                        // dialog closes.
                        val tipsCount: Int = result.tips_count
                        Channel.postJniEvent(CocosConstant.ACTION_J_TO_C_UPDATE_HELP_COUNT, tipsCount.toString())
                        TokenStore.saveTipsCount(tipsCount)
                        TokenStore.saveIntegral(result.integral)
                        showExchangeSuc(num)
                        dialog.dismissAllowingStateLoss()
                    }
                }

                override fun onRspError(errNo: Int, msg: String?, isServer: Boolean) {
                    super.onRspError(errNo, msg, false)
                    dismissLoading()
                    // Only error code 20100 opens the pay dialog and closes the purchase dialog.
                    // For any other error the purchase dialog stays open after the base handler
                    // has run.
                    if (errNo == 20100) {
                        RouteNavigator.showPayDialog(activity.supportFragmentManager, "贴图详情")
                        dialog.dismissAllowingStateLoss()
                    }
                }
            })
    }

    /**
     * 使用提示成功弹窗
     */
    fun showReceiveBulbSuc() {
        val context: Context? = Cocos2dxActivity.getContext()
        if (context is Cocos2dxActivity) {
            // The analytics event is logged on the calling thread before the dialog runnable is
            // posted.
            AnalyticsInit.eventLog("reminder_get", ShareParams.noMap())
            context.runOnUiThread(ReceiveBulbSucRunnable(context))
        }
    }

    /**
     * 错误重试弹窗
     */
    fun showRetryDialog(stickerId: Int, activity: FragmentActivity, niceDialog: BaseNiceDialog) {
        // Returns early for a destroyed activity, because its fragment manager can no longer show
        // dialogs.
        if (activity.isDestroyed) {
            return
        }
        // RetryConvertListener gets niceDialog so that a confirmed retry can close the sticker
        // detail dialog as well.
        NiceDialog.init()
            .setLayoutId(R.layout.cocos_dialog_sure_retry)
            .setConvertListener(RetryConvertListener(activity, stickerId, niceDialog))
            .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setMargin(60)
            .show(activity.supportFragmentManager)
    }

    /**
     * 重新开始请求接口
     */
    fun resetGame(activity: FragmentActivity, id: Int, stickerDetailDialog: BaseNiceDialog
    , retryDialog: BaseNiceDialog) {
        if (activity.isDestroyed) {
            return
        }
        showLoading(activity)
        // Saving an empty parts string sends a reset to the server. Local progress is cleared only
        // after the server answers.
        applySchedulers(CocosApi.saveProgress(id, ""))
            .subscribe(object : ErrorHandleSubscriber<SaveProgressBean?>() {
                override fun onResult(saveProgressBean: SaveProgressBean?) {
                    dismissLoading()
                    if (saveProgressBean != null) {
                        val stickerInfo = saveProgressBean.sticker_info
                        // Copies the category's music list onto the sticker_info object from the
                        // same response.
                        stickerInfo.musics = saveProgressBean.cate_info.musics
                        // The local progress key is the zip file name without its extension. For
                        // example, a file_path ending in "abc.zip" clears the progress stored
                        // under "abc".
                        val zipNameNoExtension = FileUtils.getFileNameNoExtension(stickerInfo.file_path)
                        CocosPrefs.clearGameProgress(zipNameNoExtension)
                        BusHelper.postMessage(EventMessage(19, 19))
                        // Inside the game activity, the engine is told to restart in place. From
                        // anywhere else, the game screen is opened for this id.
                        if (activity is FindGameActivity) {
                            Channel.postJniEvent(CocosConstant.ACTION_J_TO_C_RETRY_GAME, "")
                        } else {
                            RouteNavigator.openFindGame(id)
                        }
                        // Both dialogs close only when the result is not null. On an error, only
                        // the loading indicator is cleared.
                        retryDialog.dismissAllowingStateLoss()
                        stickerDetailDialog.dismissAllowingStateLoss()
                    }
                }

                override fun onRspError(errNo: Int, msg: String?, isServer: Boolean) {
                    super.onRspError(errNo, msg, isServer)
                    dismissLoading()
                }
            })
    }

    /**
     * 免费兑换按钮样式
     */
    fun setSeeAdNormalStatus(bgFreeExchange: View, tvCandyExchange: TextView) {
        val application = Utils.getApp()
        // Loads the drawable through the application's resources rather than through the view's
        // own context.
        bgFreeExchange.background = application.resources.getDrawable(R.drawable.cocos_shape_solid_r25_ff8080)
        setTextDrawable(tvCandyExchange, R.mipmap.ic_core_free_play, 1)
        tvCandyExchange.text = "免费送1个"
    }

    /**
     * 获得糖果提示
     */
    private fun showToastCandy(num: Int) {
        // Builds a toast with an inline candy icon between the praise text and the amount. For
        // example, num = 5 ends the message with "+5".
        val builder = SpanUtils().append("很棒！")
            .appendImage(R.mipmap.ic_core_candy)
            .append("+$num")
            .create()
        ToastUtil.showMessage(builder)
    }

    /**
     * vip解锁弹窗
     */
    fun showGameVipUnlock() {
        val context: Context? = Cocos2dxActivity.getContext()
        if (context is Cocos2dxActivity) {
            // Needs only a fragment manager, so any Cocos2dxActivity is enough here.
            CocosVipDialog.show(context.supportFragmentManager)
        }
    }

    /**
     * 糖果解锁弹窗
     */
    fun showGameCandyUnlock() {
        val context: Context? = Cocos2dxActivity.getContext()
        if (context is FindGameActivity) {
            val cardInfo = context.cardInfo
            // If the game activity has no cardInfo yet, no dialog is shown.
            cardInfo?.let { card ->
                    val candyCount = card.single_price
                    NiceDialog.init()
                        .setLayoutId(R.layout.cocos_dialog_cocos_detail_candy_unlock)
                        .setConvertListener(CandyUnlockConvertListener(candyCount, card, context))
                        .setShowBottom(false)
                        .setOutCancel(true)
                        .show(context.supportFragmentManager)
                }
        }
    }

    /**
     * 保存游戏进度
     */
    fun saveGameProgress(id: Int, parts: String, backSaveProgress: Boolean) {
        val context: Context? = Cocos2dxActivity.getContext()
        if (context is FindGameActivity) {
            val sticker = context.cardInfo
            // allPass is set before the request is sent, and the result callback reads it later.
            var allPass = false
            sticker?.let {
                // The progress animations run only for a non-empty parts string that is not a
                // back-save. The save request below still runs even when cardInfo is null.
                if (!TextUtils.isEmpty(parts) && !backSaveProgress) {
                    // postDelayed on the view runs the block on the UI thread 2000 ms later. It
                    // tells the engine to move to the next step whichever branch is taken below.
                    context.glSurfaceView.postDelayed({
                        Channel.postJniEvent(CocosConstant.ACTION_J_TO_C_GAME_STEP_NEXT, "")
                    }, 2000)
                    val stepList: MutableList<String> = ArrayList()
                    // parts is a comma-separated list of part ids. For example, "a,b,a" gives
                    // three entries before removeDuplicates runs.
                    val ids = parts.split(",")
                    for (s in ids) {
                        stepList.add(s)
                    }
                    removeDuplicates(stepList)
                    // When the number of remaining ids equals the sticker's step count, the whole
                    // sticker is done. The info page opens instead of a step animation.
                    if (stepList.size == it.steps) {
                        allPass = true
                        RouteNavigator.showCocosInfo(context.supportFragmentManager, it)
                    } else {
                        // Keeps a running total of child counts and checks whether the progress
                        // count reaches a step boundary. For example, child sizes [2,3,4,1] give
                        // totals 2, 5, 9 and 10. A count of 5 matches at stepIndex 2, and because
                        // size - 1 is 3, the second-pass animation plays. A count of 9 matches at
                        // stepIndex 3, which equals size - 1, so the last-pass animation plays.
                        val contentSteps: List<Step> = it.content.steps
                        var stepNum = 0
                        var stepIndex = 0
                        for (step in contentSteps) {
                            stepNum += step.childes.size
                            stepIndex += 1
                            if (stepList.size == stepNum) {
                                // The last-pass branch is checked first, so it wins when
                                // contentSteps.size - 1 is 1, 2 or 3. With three steps, stepIndex 2
                                // picks last_pass rather than second_pass.
                                val filePath = when (stepIndex) {
                                    contentSteps.size - 1 -> {
                                        "json/last_pass.json"
                                    }
                                    1 -> {
                                        "json/first_pass.json"
                                    }
                                    2 -> {
                                        "json/second_pass.json"
                                    }
                                    3 -> {
                                        "json/third_pass.json"
                                    }
                                    else -> {
                                        ""
                                    }
                                }
                                // A stepIndex above 3 that is not the last index gives an empty
                                // path, and no animation is shown.
                                if (!TextUtils.isEmpty(filePath)) {
                                    CocosNextStepAnimDialog.show(filePath, context.supportFragmentManager)
                                }
                            }
                        }
                    }
                }
            }
            CocosApi.saveProgress(id, parts)
                .subscribe(object : ErrorHandleSubscriber<SaveProgressBean?>() {
                    override fun onResult(saveProgressBean: SaveProgressBean?) {
                        saveProgressBean?.let {
                            // EventMessage 18 is posted only when this save completed every step.
                            if (allPass) {
                                BusHelper.postMessage(EventMessage(18, 18))
                            }
                            // Replaces the activity's cardInfo with the sticker_info from the
                            // server. Later calls such as showGameCandyUnlock read this new value.
                            context.cardInfo = it.sticker_info
                        }
                    }

                    override fun onRspError(errNo: Int, msg: String?, isServer: Boolean) {
                        super.onRspError(errNo, msg, true)
                    }
                })
        }
    }

    /**
     * 贴图到达步骤弹窗
     */
    fun showGameStepRewardDialog(complete: Boolean, info: TieTuDetailInfo) {
        // An incomplete step shows the dialog only when AppInfoSp.isOpenAd() is true. A completed
        // step always shows it.
        if (complete || AppInfoSp.isOpenAd()) {
            val context: Context? = Cocos2dxActivity.getContext()
            if (context is Cocos2dxActivity) {
                NiceDialog.init()
                    .setLayoutId(R.layout.cocos_dialog_game_step)
                    .setConvertListener(
                        GameStepConvertListener(
                            complete, 20, context, info, 40, 10
                        )
                    )
                    .setMargin(50)
                    .show(context.supportFragmentManager)
            }
        }
    }

    /**
     * 游戏时间结束弹窗
     */
    fun showGameCountDownDialog() {
        var timeCount = 0
        var tipsCount = 0
        // Picks one of two outcomes at random. True gives tipsCount = randomBetween(20, 50) and
        // timeCount = 10. False gives randomBetween(1, 3) and timeCount = 3. The isSuc flag is
        // passed along so the runnable knows which outcome was picked.
        val isSuc = Random().nextBoolean()
        if (isSuc) {
            tipsCount = randomBetween(20, 50)
            timeCount = 10
        } else {
            tipsCount = randomBetween(1, 3)
            timeCount = 3
        }
        val context: Context? = Cocos2dxActivity.getContext()
        if (context is Cocos2dxActivity) {
            // The random values are drawn on the calling thread. Only the dialog work moves to the
            // UI thread.
            context.runOnUiThread(GameCountDownRunnable(context, timeCount, tipsCount, isSuc))
        }
    }

    /**
     * 广播发送事件
     */
    private fun playGameStep() {
        // Sends the show-step action to the engine with an empty payload.
        Channel.postJniEvent(CocosConstant.ACTION_J_TO_C_SHOW_GAME_STEP, "")
    }
}
