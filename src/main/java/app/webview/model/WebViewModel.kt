package app.webview.model

import app.mvp.base.BaseLifecycle
import app.webview.contract.WebViewContract

/**
 * Gives the web view screen a model with BaseLifecycle behavior.
 */
class WebViewModel : BaseLifecycle(), WebViewContract.IModel
