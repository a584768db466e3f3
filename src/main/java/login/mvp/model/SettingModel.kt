/*
 * Gives the settings contract a model with only BaseLifecycle's behaviour, since cache clearing
 * lives in the presenter.
 */
package login.mvp.model

import login.mvp.contract.SettingContract

class SettingModel : app.mvp.base.BaseLifecycle(), SettingContract.IModel {
}
