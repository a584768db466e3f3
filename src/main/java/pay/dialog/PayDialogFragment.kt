/*
 * Shows a payment dialog that orders one item by id through a chosen pay method, then confirms the
 * purchase when the user comes back. A button click sets payType and calls getPayInfo. Its answer
 * stores orderNum and hands off in one of three ways: HTML or a link loaded into the WebView, or a
 * direct intent. The WebView client turns weixin:, alipay and mqqapi: URLs into launches of
 * outside apps. Each onResume then runs checkBuyResult for a stored orderNum; a result updates
 * TokenStore and closes the dialog. Both requests register in compositeDisposable, which
 * onDestroyView clears.
 */
package pay.dialog

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.fragment.app.FragmentManager

import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.NetworkUtils
import com.valmevik.box.corelibrary.utils.hideLoading
import com.valmevik.box.corelibrary.utils.showLoading
import com.pay.module.R
import com.umeng.socialize.UMShareAPI

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.valmevik.box.corelibrary.nicedialog.BaseNiceDialog
import com.valmevik.box.corelibrary.nicedialog.ViewHolder
import app.common.ToastUtil
import app.cache.TokenStore
import app.events.BusHelper
import app.events.EventMessage
import app.net.dao.ErrorHandleSubscriber as ResultSubscriber
import app.route.navigation.RouteNavigator
import app.api.PayDao as Cmd

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import pay.bean.MoneyBuyResult
import pay.bean.PayInfo

class PayDialogFragment : BaseNiceDialog() {

    /**
     * Read from the arguments in onCreate; 0 when the key is absent.
     */
    private var goodsId: Int = 0
    /**
     * Stays 0 until a pay button is clicked: tv_ali_pay sets 1, tv_wx_pay sets 2, tv_qq_pay sets
     * 3, and getPayInfo picks its branch by this value.
     */
    private var payType: Int = 0
    private var webView: WebView? = null

    companion object {

        const val TAG = "PayDialogFragment"

        const val GOODS_ID_KEY = "KEY_GOODS_ID"

        private fun newFragment(goodsId: Int): BaseNiceDialog {
            // The goods id goes into the fragment arguments rather than a field, so the framework
            // keeps it when it recreates the fragment, and onCreate reads it back.
            return PayDialogFragment().apply {
                arguments = Bundle().also {
                    it.putInt(GOODS_ID_KEY, goodsId)
                }
            }
        }

        /**
         * The only public way to build this dialog: full width, height that wraps its content,
         * closable by touching outside.
         */
        fun show(goodsId: Int, manager: FragmentManager, dismissListener: DialogInterface.OnDismissListener? = null) {
            newFragment(goodsId)
                    .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setOutCancel(true)
                    .apply {
                        // A null listener is skipped, so no dismiss callback is set.
                        if (dismissListener != null) {
                            setOnDismissListener(dismissListener)
                        }
                    }
                    .show(manager)
        }
    }

    override fun intLayoutId(): Int {
        return R.layout.pay_dialog_pay
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Activity results are forwarded to UMShareAPI as well as to the base class.
        UMShareAPI.get(Utils.getApp()).onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            goodsId = getInt(GOODS_ID_KEY, 0)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one, when orderNum is still empty and the
        // check does nothing.
        checkBuyResult()
    }

    /**
     * Empty until getPayInfo returns an order; once it is set, every later onResume asks the
     * server about this order.
     */
    private var orderNum: String = ""

    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
        webView = holder.getView(R.id.webView)
        // The WebView is set up here, before any button can be clicked, because getPayInfo loads
        // into it for pay types 1 and 2.
        initWebView(webView!!)

        holder.getView<ImageView>(R.id.iv_close)
                .setOnClickListener(DismissOnClickListener(dialog))

        // One listener serves all three buttons; it maps the view id to payType before ordering,
        // so the order is made with the button just pressed.
        val payClickListener = View.OnClickListener {
            when (it.id) {
                R.id.tv_wx_pay -> {
                    payType = 2
                }
                R.id.tv_ali_pay -> {
                    payType = 1
                }
                R.id.tv_qq_pay -> {
                    payType = 3
                }
            }
            // login type 6 is the guest mode, which cannot buy
            if (TokenStore.getLoginType() == 6) {
                // The login screen opens in this dialog's child fragment manager, and no order is
                // made.
                RouteNavigator.showLogin(childFragmentManager, "购买商品")
                ToastUtil.showMessage("游客模式不能购买商品，请绑定账号后购买")
            } else {
                // The loading indicator is hidden by checkBuyResult's callbacks, or when the order
                // fails or no payment app can be opened.
                showLoading(activity)
                getPayInfo()
            }
        }

        holder.getView<TextView>(R.id.tv_wx_pay)
                .setOnClickListener(payClickListener)

        holder.getView<TextView>(R.id.tv_ali_pay)
                .setOnClickListener(payClickListener)

        holder.getView<TextView>(R.id.tv_qq_pay)
                .setOnClickListener(payClickListener)
    }

    /**
     * Holds the subscriptions of both getPayInfo and checkBuyResult, so onDestroyView can cancel
     * whichever is still running.
     */
    private var compositeDisposable: CompositeDisposable = CompositeDisposable()

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView(webView: WebView) {
        webView.settings.apply {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS // 屏幕适配
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // On KITKAT and later the WebView draws in a software layer.
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            }
            domStorageEnabled = true
        }

        webView.webChromeClient = WebChromeClient()
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String, bitmap: Bitmap?) {
                super.onPageStarted(view, url, bitmap)
            }

            @RequiresApi(Build.VERSION_CODES.M)
            override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError
            ) {
                super.onReceivedError(view, request, error)
                LogUtils.eTag(TAG, "shouldOverrideUrlLoading()--->error=${error.toString()}")
                if (NetworkUtils.isConnected()) {
                    ToastUtil.showMessage("支付失败，试试其他支付方式吧！")
                } else {
                    ToastUtil.showMessage("支付失败,没有网络连接")
                }
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError) {
                // Cancelling means a page with a certificate error is not loaded, and the user
                // gets no toast, only a log line.
                handler.cancel()
                LogUtils.eTag(TAG, "shouldOverrideUrlLoading()--->error=${error.toString()}")
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                LogUtils.dTag(TAG, "http://www.app.example：$url")
                // Returning true for these schemes keeps the WebView from loading them itself; all
                // other URLs take the default handling. The check is a plain prefix match, so an
                // alipays: link also takes this branch.
                return if (url.startsWith("weixin:")
                        || url.startsWith("alipay")
                        || url.startsWith("mqqapi:")) {
                    try {
                        // With no activity attached, nothing is launched, yet the method still
                        // returns true, so the URL is dropped.
                        if (activity != null) {
                            val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                            // The browsable category and the cleared component and selector stop
                            // the URI from targeting a non-browsable or explicitly named activity.
                            intent.addCategory(Intent.CATEGORY_BROWSABLE)
                            intent.component = null
                            intent.selector = null
                            activity!!.startActivity(intent)
                            webView.loadUrl("")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Launch failure ends the wait: the loading indicator goes and showErrTips
                        // picks a message by the URL's scheme.
                        hideLoading()
                        showErrTips(url)
                    }
                    true
                } else {
                    super.shouldOverrideUrlLoading(view, url)
                }
            }
        }
    }

    fun showErrTips(url: String) {
        when {
            TextUtils.isEmpty(url) -> ToastUtil.showMessage("支付失败,无法调起支付")
            url.startsWith("weixin:") -> ToastUtil
                    .showMessage("支付失败,请检查是否手机安装微信")
            url.startsWith("alipay") -> ToastUtil
                    .showMessage("支付失败,请检查是否手机安装支付宝")
            url.startsWith("mqqapi:") -> ToastUtil
                    .showMessage("支付失败,请检查是否手机安装QQ")
            else -> ToastUtil.showMessage("支付失败,无法调起支付")
        }
    }

    private fun checkBuyResult() {
        // No order has been made yet, so there is nothing to check.
        if (!TextUtils.isEmpty(orderNum)) {
            Cmd.checkBuyResult(orderNum).subscribe(object : ResultSubscriber<MoneyBuyResult>() {

                override fun onResult(result: MoneyBuyResult?) {
                    // A null result changes nothing here: the dialog stays open.
                    result?.run {
                        hideLoading()
                        // Status 1 only shows a toast; status 2 updates local data first; any
                        // non-null result, including other statuses, still reaches the dismiss at
                        // the end of this block.
                        if (status == 1) {
                            ToastUtil.showMessage("订单未支付")
                        } else if (status == 2) {
                            // Goods types other than 10, 3 and 5 store nothing locally, but the
                            // event and the success toast still follow.
                            when {
                                goods_type == 10 -> {
                                    TokenStore.saveIntegral(user_info.integral)//更新金币数量
                                }
                                goods_type == 3 -> {
                                    TokenStore.saveTipsCount(user_info.ext.tips_count)//更新提示卡
                                }
                                goods_type == 5 -> {
                                    TokenStore.markVip()
                                    TokenStore.setVipTime(user_info.vip_time)//会员到期时间
                                }
                            }
                            // The event carries goods_type, so a receiver can tell what was
                            // bought.
                            BusHelper.postMessage(EventMessage(11, goods_type))
                            ToastUtil.showMessage("购买成功")
                        }
                        dismissAllowingStateLoss()
                    }
                }

                override fun onRspError(errorCode: Int, message: String?, showError: Boolean) {
                    // False is passed to the base handler instead of showError, and the message is
                    // shown by the toast below instead.
                    super.onRspError(errorCode, message, false)
                    hideLoading()
                    message?.run {
                        ToastUtil.showMessage(this)
                        LogUtils.dTag("dev", "error: $this")
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    // Registering the subscription lets onDestroyView cancel a check that is still
                    // running when the view goes away.
                    compositeDisposable.add(d)
                }
            })
        }
    }

    private fun getPayInfo() {
        Cmd.getPayInfo(goodsId, payType).subscribe(object : ResultSubscriber<PayInfo>() {

            override fun onResult(info: PayInfo?) {
                // A null answer only hides the loading indicator; no order number is stored.
                if (info == null) hideLoading()
                info?.run {
                    // The order number is stored before the hand-off, so the onResume that follows
                    // the return from the payment app checks this order.
                    orderNum = order_num
                    when (payType) {
                        1 -> {
                            webView?.run {
                                // For pay type 1, body holds Base64 HTML; it is decoded as UTF-8
                                // and loaded as page data. Any navigation it makes to a weixin:,
                                // alipay or mqqapi: URL is caught by shouldOverrideUrlLoading.
                                val decode = EncodeUtils.base64Decode(body)
                                loadData(String(decode, Charsets.UTF_8), "text/html", "UTF-8")
                            }
                        }
                        2 -> {
                            val header = HashMap<String, String>()
                            // For pay type 2, mweb_url is loaded with the referer value from the
                            // response sent as the Referer header.
                            header["Referer"] = referer
                            webView?.loadUrl(mweb_url, header)
                        }
                        3 -> {
                            // Pay type 3 skips the WebView and needs a code_url that starts with
                            // mqqapi; anything else just hides the loading indicator, with no
                            // message.
                            if (!TextUtils.isEmpty(code_url) && code_url.startsWith("mqqapi")) {
                                try {
                                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(code_url)))
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    // As in the WebView, launch fails when the QQ app is not installed.
                                    hideLoading()
                                    showErrTips(code_url)
                                }
                            } else {
                                hideLoading()
                            }
                        }
                    }
                }
            }

            override fun onRspError(errorCode: Int, message: String?, showError: Boolean) {
                // Unlike in checkBuyResult, showError is passed through unchanged here; the
                // loading indicator is then hidden.
                super.onRspError(errorCode, message, showError)
                hideLoading()
            }

            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                // Added to the same container, so closing the dialog also cancels an order request
                // that is still running.
                compositeDisposable.add(d)
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pending pay info and order checks end with the dialog, so none reaches its views; their
        // loading indicator goes with them.
        compositeDisposable.clear()
        hideLoading()
    }
}
