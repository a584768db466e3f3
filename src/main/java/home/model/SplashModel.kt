/*
 * A model with no requests, since SplashContract.IModel declares none of its own.
 */
package home.model

import home.mvp.contract.SplashContract
import app.mvp.base.BaseLifecycle

class SplashModel : BaseLifecycle(), SplashContract.IModel
