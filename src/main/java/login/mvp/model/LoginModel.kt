/*
 * Gives the login contract a model that has only the lifecycle behaviour of BaseLifecycle.
 */
package login.mvp.model

import login.mvp.contract.LoginContract

class LoginModel : app.mvp.base.BaseLifecycle(), LoginContract.IModel {
}
