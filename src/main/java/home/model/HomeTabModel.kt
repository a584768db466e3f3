package home.model

import home.mvp.contract.HomeTabContract
import app.mvp.base.BaseLifecycle

/**
 * The body is empty because BaseLifecycle leaves nothing of HomeTabContract.IModel to implement.
 */
class HomeTabModel : BaseLifecycle(), HomeTabContract.IModel
