package home.model

import home.mvp.contract.SplashActivityContract
import app.mvp.base.BaseLifecycle

/**
 * The body is empty; SplashActivityPresenter registers this class as its model.
 */
class SplashActivityModel : BaseLifecycle(), SplashActivityContract.IModel
