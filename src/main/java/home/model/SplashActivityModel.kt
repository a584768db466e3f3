package home.model

import home.mvp.contract.SplashActivityContract
import app.mvp.base.BaseLifecycle

/**
 * The body is empty; HomePresenter registers this class as its model.
 */
class FeedModel : BaseLifecycle(), SplashActivityContract.IModel
