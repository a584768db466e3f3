/*
 * Hosts the Cocos2dx game for one sticker. onCreate injects routed extras, lets an id parsed from
 * the module JSON override stickerId, shows a loading dialog and requests the sticker detail,
 * whose result is stored, serialized into Channel.moduleJson and used to start the zip download.
 * EventBus messages forward bulb count and VIP state to the native side through
 * Channel.postJniEvent. Posting this class on the bus ends the game: progress is returned as the
 * activity result and a bus message, then the activity finishes.
 */
package cocos

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.WindowManager
import cocos.dialog.CocosDialogManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.liulishuo.okdownload.DownloadTask
import app.analytics.AnalyticsInit
import app.analytics.ShareParams
import com.valmevik.box.corelibrary.bean.DetailPayInfo
import com.valmevik.box.corelibrary.bean.DetailResult
import com.valmevik.box.corelibrary.bean.GameUpdate
import com.valmevik.box.corelibrary.bean.TieTuDetailInfo
import app.cache.CocosPrefs
import app.cocos.model.Info
import app.cache.TokenStore
import app.events.BusHelper
import app.events.EventMessage
import app.net.dao.CoreDao
import app.net.dao.ErrorHandleSubscriber
import com.valmevik.box.corelibrary.nicedialog.BaseNiceDialog
import com.valmevik.box.corelibrary.utils.onGameClose
import com.valmevik.box.corelibrary.utils.showLoading
import com.cydanix.app.Channel
import com.cydanix.app.CocosConstant
import com.umeng.socialize.UMShareAPI
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.Utils
import io.reactivex.disposables.Disposable
import org.cocos2dx.lib.Cocos2dxActivity
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.alibaba.android.arouter.launcher.ARouter

@Route(path = "/cocos/find_game_activity")
class FindGameActivity : Cocos2dxActivity() {

    /**
     * Stays 0 when neither the "mStickerId" extra nor module supplies an id, and that value is
     * then requested.
     */
    @Autowired(name = "mStickerId")
    @JvmField
    var stickerId: Int = 0

    /**
     * A module of MainActivity's module list as JSON; its id is the sticker to play.
     */
    @Autowired(name = "module")
    @JvmField
    var module: String? = null

    /**
     * Set only by a successful detail load; sendResultUpdate does nothing while it is null.
     */
    var cardInfo: TieTuDetailInfo? = null
    var loadingDialog: BaseNiceDialog? = null
    var downloadTask: DownloadTask? = null
    var disposable: Disposable? = null
    var payInfo: DetailPayInfo? = null

    private val gson: Gson by lazy {
        Gson()
    }

    /**
     * Forwards every result to UMShareAPI so its flows launched from this activity get their
     * callbacks.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(Utils.getApp()).onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must come first so module is filled before parsing; an id in module overrides
        // mStickerId.
        ARouter.getInstance().inject(this)
        module?.let { stickerId = gson.fromJson(it, Info::class.java).id }
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // layoutInDisplayCutoutMode exists from API 28; short-edges mode lets the game draw into
        // the cutout area.
        if (Build.VERSION.SDK_INT >= 28) {
            val attributes = window.attributes
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = attributes
        }
        // Shown before the detail request starts; hideLuNaiLoading dismisses it.
        initLoadingDialog()
        loadCocosDetailData()
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBuyGoodsSuc(event: EventMessage<Int>) {
        // Only code 11 is acted on; the current bulb count is sent to the native side as a decimal
        // string.
        if (event.code == 11) {
            Channel.postJniEvent(CocosConstant.ACTION_J_TO_C_UPDATE_HELP_COUNT, TokenStore.getBulbCount().toString())
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back key-down opens the quit dialog and returns true, so the default back handling never
        // finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.action == KeyEvent.ACTION_DOWN) {
            CocosDialogManager.showQuitDialog()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateBulb(event: EventMessage<Int>) {
        if (event.code == 15) {
            Channel.postJniEvent(CocosConstant.ACTION_J_TO_C_UPDATE_HELP_COUNT, TokenStore.getBulbCount().toString())
        } else if (event.code == 17) {
            Channel.postJniEvent(CocosConstant.ACTION_J_TO_C_HIDE_VIP_BTN, "")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEvent(activity: Class<*>) {
        // Every Class posted on the bus reaches here; only this activity's own class closes it,
        // including the one onRspError posts. The result is set before finish so the caller
        // receives it.
        if (activity == FindGameActivity::class.java) {
            sendResultUpdate()
            onGameClose()
            finish()
        }
    }

    private fun sendResultUpdate() {
        if (cardInfo != null) {
            // Progress is keyed by the zip name without extension, e.g. a file_path ending
            // "abc.zip" reads key "abc".
            val zipNameNoExtension = FileUtils.getFileNameNoExtension(cardInfo!!.file_path)
            val progress = CocosPrefs.getGameProgress(zipNameNoExtension)
            var indexList: List<Int> = arrayListOf()
            // Progress is a comma-separated index list; "1,,3," becomes [1, 3] because empty
            // pieces are dropped before toInt.
            if (!TextUtils.isEmpty(progress)) {
                indexList = progress.split(",")
                        .filter { !TextUtils.isEmpty(it) }
                        .map(String::toInt)
                        .toList()
            }
            val gameUpdate = GameUpdate(cardInfo!!.id, indexList)
            val bundle = Bundle()
            // The GameUpdate sits in a Bundle stored under the same key, so readers unwrap the
            // extra, then the bundle.
            bundle.putSerializable(ACTIVITY_RESULT_KEY, gameUpdate)
            val intent = Intent()
            intent.putExtra(ACTIVITY_RESULT_KEY, bundle)
            setResult(Activity.RESULT_OK, intent)
            // Also broadcast with code 8 for listeners that do not read the activity result.
            BusHelper.postMessage(EventMessage(8, gameUpdate))
        }
    }

    /**
     * Cocos详情'
     */
    private fun loadCocosDetailData() {
        CoreDao.stickerDetail(stickerId)
                .subscribe(object : ErrorHandleSubscriber<DetailResult>() {
                    override fun onResult(result: DetailResult?) {
                        result?.let {
                            cardInfo = it.sticker_info
                            // Category musics are copied onto the sticker info before it is
                            // serialized, so moduleJson includes them.
                            cardInfo?.run {
                                musics = result.cate_info.musics
                            }
                            payInfo = it.pay_info
                            Channel.moduleJson = gson.toJson(cardInfo)
                            downloadTask = CocosDownUtil.downZipFileAndGoDetail(it.sticker_info)
                            AnalyticsInit.eventLog("map_page_enter", ShareParams.singleMap("lockModel", it.sticker_info.lock_mode.toString()))
                        }
                    }

                    override fun onRspError(errorCode: Int, errorMsg: String?, showError: Boolean) {
                        // showError is forced to true whatever the caller passed; the posted class
                        // then closes this activity via receiveEvent.
                        super.onRspError(errorCode, errorMsg, true)
                        BusHelper.postClass(FindGameActivity::class.java)
                    }

                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        disposable = d
                    }
                })
    }

    private fun initLoadingDialog() {
        loadingDialog = showLoading(supportFragmentManager, true)
    }

    fun hideLuNaiLoading() {
        // Callable from any thread; does nothing if no dialog was created.
        runOnUiThread {
            loadingDialog?.dismissAllowingStateLoss()
        }
    }


    companion object {
        const val ACTIVITY_RESULT_KEY = "KEY_ACTIVITY_RESULT"
    }

}
