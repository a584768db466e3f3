/*
 * Application subclass whose init override adds no startup work.
 */
package cocos

import app.arouter.BaseApplication

class CocosBootstrap : BaseApplication() {
    override fun init() {
    }
}
