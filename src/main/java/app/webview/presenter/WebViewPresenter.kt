package app.webview.presenter

import app.mvp.presenter.BasePresenter
import app.webview.contract.WebViewContract
import app.webview.model.WebViewModel

class WebViewPresenter :
    BasePresenter<WebViewContract.IView, WebViewContract.IModel>(),
    WebViewContract.IPresenter {

    /**
     * BasePresenter takes this class to provide its model. It must implement
     * WebViewContract.IModel.
     */
    override fun registerModel(): Class<WebViewModel> {
        return WebViewModel::class.java
    }

}
