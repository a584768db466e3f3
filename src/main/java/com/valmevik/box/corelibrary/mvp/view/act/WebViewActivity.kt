/*
 * Shows the web page whose address arrives as the autowired webUrl extra, reached through the
 * router path, with a header title, a progress bar and a close button. initView wires everything
 * in order: WebView settings, a WebScriptBean exposed to page scripts as "Android", then the
 * Chrome and view clients, and only then the first load. Non-http links are handed to other apps,
 * file choosers go through startActivityForResult, and back navigation walks the web history
 * before leaving. Event bus messages and the bridge's ad callback push data into the page through
 * javascript: URLs, while audio focus is taken on pause and released on resume.
 */
package com.valmevik.box.corelibrary.mvp.view.act

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.valmevik.box.corelibrary.R
import com.valmevik.box.corelibrary.bean.LoginInfo
import com.valmevik.box.corelibrary.bean.WebScriptBean
import app.events.EventMessage
import app.webview.contract.WebViewContract
import app.webview.presenter.WebViewPresenter
import app.common.ToastUtil
import app.common.WebViewSettings
import com.umeng.socialize.UMShareAPI

import com.blankj.utilcode.util.Utils

import kotlinx.android.synthetic.main.core_act_webview.*

import mvp.ljb.kt.act.BaseMvpFragmentActivity

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *
 * <pre>
 *     remark  : 网页页面
 * </pre>
 */
@Route(path = "/core/web_view")
class WebViewActivity : BaseMvpFragmentActivity<WebViewContract.IPresenter>(), WebViewContract.IView,
    View.OnClickListener {
    // 地址
    @JvmField
    @Autowired(name = EXTRA_WEB_URL)
    var webUrl: String? = null
    /**
     * Created in initView and used only to delay finish after a wtloginmqq link; it stays null if
     * initView returned early, so the safe call then does nothing.
     */
    private var mHandler: Handler? = null

    //焦点
    private var audioManager: AudioManager? = null
    /**
     * Kept in a field so abandonAudioFocus passes the same no-op listener instance that
     * requestAudioFocus registered.
     */
    private var listener: AudioManager.OnAudioFocusChangeListener? = null
    /**
     * One instance serves both as the page's "Android" interface and as the source for
     * activeUpdateInfoToWeb; it is null until initView, so events arriving earlier change nothing.
     */
    private var javaScriptBean: WebScriptBean? = null
    // 等待选择结果的文件选择回调
    private var fileCallback: ValueCallback<Array<Uri>>? = null

    /**
     * Only the close icon is handled, and it steps back through web history before closing the
     * screen.
     */
    override fun onClick(view: View) {
        when (view) {
            iv_close -> {
                onBack()
            }

        }
    }

    override fun registerPresenter(): Class<WebViewPresenter> {
        return WebViewPresenter::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.core_act_webview
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so webUrl is already filled when the base class
        // starts its setup.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        super.initView()
        // A null or empty address shows a toast and leaves; the return skips all WebView setup, so
        // no clients are set and javaScriptBean stays null.
        if (TextUtils.isEmpty(webUrl)) {
            ToastUtil.showMessage("请传入网络地址")
            onBackPressed()
            return
        }
        mHandler = Handler()
        // 设置WebView
        WebViewSettings.setup(this, webview, false)

        // The listener is attached before the bean is exposed, so an ad-complete call from the
        // page always finds it.
        javaScriptBean = createJavaScriptBean()
        addListener(javaScriptBean!!)

        //安卓与js交互的桥梁对象
        webview.addJavascriptInterface(javaScriptBean!!, "Android")
        // Clients are installed before loadUrl so progress, title and link handling already apply
        // to the first page.
        initWebViewClient()
        initWebChromeClient()
        webview.loadUrl(webUrl)
        iv_close.setOnClickListener(this)

    }

    /**
     * 初始化WebChromeClient
     */
    private fun initWebChromeClient() {
        webview.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // At 100 the bar hides; any lower value shows it again if hidden, so a new
                // navigation after a finished one brings the bar back.
                if (newProgress == 100) {
                    web_progress_bar.visibility = View.GONE//加载完毕进度条消失
                } else {
                    if (View.GONE == web_progress_bar.visibility) {
                        web_progress_bar.visibility = View.VISIBLE
                    }
                    web_progress_bar.progress = newProgress
                }
            }

            /**
             * 设置网页标题
             */
            override fun onReceivedTitle(view: WebView?, title: String) {
                super.onReceivedTitle(view, title)
                // Empty titles or ones containing .jpg or .png keep the previous header text; for
                // example a title "photo.png" leaves the header unchanged.
                if (TextUtils.isEmpty(title) || title.contains(".jpg") || title.contains(".png")) {
                    return
                }

                head_title.text = title
            }

            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                // The callback waits in fileCallback until onActivityResult answers it; returning
                // true tells the WebView the chooser is handled here.
                fileCallback = filePathCallback
                startActivityForResult(fileChooserParams!!.createIntent(), REQUEST_FILE_CHOOSER)
                return true
            }
        }
    }

    /**
     * 初始化WebViewClient
     */
    private fun initWebViewClient() {
        webview.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                web_progress_bar.visibility = View.GONE
                // The header close button is shown only when there is web history to go back to.
                if (webview.canGoBack()) {
                    headLeftBtClose.visibility = View.VISIBLE
                } else {
                    headLeftBtClose.visibility = View.INVISIBLE
                }
            }

            /**
             * 证书错误时取消加载
             */
            override fun onReceivedSslError(
                webView: WebView,
                sslErrorHandler: SslErrorHandler,
                sslError: SslError?
            ) {
                // Every certificate error cancels the load, with no choice to proceed.
                sslErrorHandler.cancel()
            }


            /**
             * 拦截url跳转
             */
            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {

                //处理http开头的url
                if (url.startsWith("http")) {
                    // Any address starting with http, including https, returns false so the
                    // WebView loads it itself.
                    return false
                } else if (url.startsWith("weixin:")) {
                    // The scheme is opened in an external app; if none handles it a toast appears,
                    // and true is returned either way so the WebView never tries to load it.
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        this@WebViewActivity.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        ToastUtil.showMessage("请检查是否安装微信客户端")
                    }

                    return true
                } else if (url.startsWith("alipay")) {
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        this@WebViewActivity.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        ToastUtil.showMessage("请检查是否安装支付宝客户端")
                    }

                    return true
                } else if (url.startsWith("mqqapi")) {
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        this@WebViewActivity.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        ToastUtil.showMessage("请检查是否安装QQ客户端")
                    }

                    return true
                } else if (url.startsWith("snssdk1128") || url.startsWith("kwai")
                    || url.startsWith("xhsdiscover")
                    || url.startsWith("sinaweibo") || url.startsWith("orpheus")
                    || url.startsWith("bilibili")
                    || url.startsWith("tenvideo2") || url.startsWith("iqiyi")
                    || url.startsWith("tmall")
                    || url.startsWith("pinduoduo") || url.startsWith("qmkege")
                    || url.startsWith("snssdk143") || url.startsWith("qqmusic")
                ) {
                    // These app schemes go through openPage, which ignores failures and always
                    // reports the link as handled.
                    return openPage(url)
                } else if (url.startsWith("wtloginmqq:")) {
                    try {
                        // The link is parsed as an intent: URI, bound to one package and marked
                        // browsable, then started for result; onActivityResult forwards that
                        // result to UMShareAPI like every other.
                        val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                        intent.setPackage("com.tencent.mobileqq")
                        intent.addCategory("android.intent.category.BROWSABLE")
                        this@WebViewActivity.startActivityForResult(intent, 11101)
                    } catch (e: Exception) {
                        ToastUtil.showMessage("请检查是否安装QQ客户端")
                    }

                    // Whether or not the start succeeded, this screen finishes two seconds later.
                    mHandler?.postDelayed(object : Runnable {
                        override fun run() {
                            this@WebViewActivity.finish()
                        }
                    }, 2000)
                    return true
                }

                // Any other scheme gets the default WebViewClient handling.
                return super.shouldOverrideUrlLoading(view, url)
            }
        }
    }

    /**
     * Opens the link with ACTION_VIEW; a failure only prints the stack trace, and the result is
     * always true.
     */
    private fun openPage(url: String): Boolean {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return true
    }

    /**
     * Goes back one page when history exists, otherwise leaves the activity.
     */
    fun onBack() {
        if (webview.canGoBack()) {
            webview.goBack()
        } else {
            onBackPressed()
        }

    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A successful result yields a one-element array holding data.data; a cancelled result, or
        // one with no data, gives null to the page.
        if (requestCode == REQUEST_FILE_CHOOSER) {
            // 取消时交回null，网页的文件选择随之结束
            fileCallback?.onReceiveValue(if (resultCode == RESULT_OK) data?.data?.let { arrayOf(it) } else null)
            // Clearing the field stops a later result with the same code from calling the finished
            // callback again.
            fileCallback = null
        }
        // Every result, file chooser or not, is also passed to UMShareAPI.
        UMShareAPI.get(Utils.getApp()).onActivityResult(
            requestCode, resultCode,
            data
        )
    }


    override fun onResume() {
        // Focus is held from onPause until the next onResume; it is given back here before the
        // WebView resumes.
        abandonAudioFocus()
        super.onResume()
        webview.onResume()
    }

    override fun onPause() {
        requestAudioFocus()
        super.onPause()
        webview.onPause()
    }


    private fun abandonAudioFocus() {
        // Focus is requested only in requestAudioFocus, which sets audioManager, and nulling it
        // here means a second resume does not abandon again.
        if (audioManager != null) {
            audioManager?.abandonAudioFocus(listener)
            audioManager = null
        }
    }

    // 申请音频焦点
    private fun requestAudioFocus() {
        try {
            audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
            listener = AudioManager.OnAudioFocusChangeListener { }
            // Transient focus is requested on the music stream; any failure is only printed,
            // leaving audioManager possibly set.
            audioManager?.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager
                .AUDIOFOCUS_GAIN_TRANSIENT)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVipUpdate(message: EventMessage<Int>) {
        // Only code 17 pushes user info to the page; other codes are ignored.
        if (message.code == 17) {
            activeUpdateInfoToWeb()
        }
    }


    /**
     * 登录状态改变
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuc(message: EventMessage<LoginInfo>) {
        // Only code 3 pushes user info to the page; other codes do nothing.
        when (message.code) {
            3 -> {
                activeUpdateInfoToWeb()
            }
        }
    }


    /**
     * The back key is consumed while web history exists; otherwise default handling closes the
     * activity.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webview.canGoBack()) {
                webview.goBack()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object {
        /**
         * Must match the Autowired name on webUrl and the extra key callers pass.
         */
        const val EXTRA_WEB_URL = "webUrl"
        const val EXTRA_NEED_LOGIN = "KEY_NEED_LOGIN" //是否需要登陆
        /**
         * Request code that onActivityResult uses to tell file chooser results from others.
         */
        const val REQUEST_FILE_CHOOSER = 11102
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    /**
     * 更新用户信息，通知前端
     */
    fun activeUpdateInfoToWeb() {
        javaScriptBean?.let {
            // 转义后放入js单引号字符串
            val userInfo = it.tt_getUserInfo()?.replace("\\", "\\\\")?.replace("'", "\\'")
            // Backslashes are escaped before quotes, so a\b'c becomes a\\b\'c and stays one
            // single-quoted string; a null userInfo becomes the text null through concatenation.
            webview.loadUrl("javascript: getUserInfo('" + userInfo + "')")
        }

    }

    /**
     *  隐藏头布局
     */
    fun hideHeadLayout() {
        head_layout.visibility = View.GONE
    }

    /**
     * 查看广告完成调用
     */
    fun seeAdComplete() {
        // Calls the page's global tt_AdComplete function through a javascript: URL on the current
        // page.
        webview.loadUrl("javascript: tt_AdComplete()")
    }


    private fun addListener(webScriptBean: WebScriptBean) {
        // The bridge's ad-complete callback is forwarded to seeAdComplete.
        webScriptBean.setListener(object : WebScriptBean.WebScriptInterface {
            override fun onSeeAdComplete() {
                seeAdComplete()
            }

        })
    }

    private fun createJavaScriptBean(): WebScriptBean {
        // Builds a new bean on each call; initView calls it once and keeps the result.
        return WebScriptBean(getActivity())
    }
}
