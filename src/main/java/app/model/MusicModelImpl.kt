/*
 * Music model with no members, joining BaseLifecycle to MusicContract.IModel.
 */
package app.model

import app.contract.MusicContract
import app.mvp.base.BaseLifecycle

class MusicModelImpl : BaseLifecycle(), MusicContract.IModel {

}
