/*
 * Application subclass whose init override is empty, so it does nothing.
 */
package login

import app.arouter.BaseApplication

class LoginNoopCallback : BaseApplication() {
	
	override fun init() {
	
	}
	
}
