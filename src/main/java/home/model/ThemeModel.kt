package home.model

import home.mvp.contract.HomeTabContract
import app.mvp.base.BaseLifecycle

/**
 * The body is empty because BaseLifecycle leaves nothing of HomeTabContract.Model to implement.
 */
class ThemeModel : BaseLifecycle(), HomeTabContract.Model
