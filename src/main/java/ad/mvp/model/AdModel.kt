/*
 * Empty model for the ad module, relying entirely on BaseLifecycle behaviour.
 */
package ad.mvp.model

import ad.mvp.contract.AdContract
import app.mvp.base.BaseLifecycle

class AdModel : BaseLifecycle(), AdContract.IModel {

}
