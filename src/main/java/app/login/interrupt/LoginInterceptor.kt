/*
 * Runs in ARouter's interceptor chain on every navigation. A route needs a user when its path is
 * in loginPaths or its extras carry KEY_NEED_LOGIN set to true. Such a route is interrupted when
 * nobody is logged in, and every other route continues unchanged.
 */
package app.login.interrupt

import android.content.Context
import app.cache.TokenStore
import app.route.navigation.RoutePaths
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor

/**
 * Stops the routes that need a user while nobody is logged in; the caller's LoginInterruptCallback
 * then shows the login dialog. These are the account screens RouteNavigator opens with that
 * callback, and a web page opened with KEY_NEED_LOGIN.
 */
@Interceptor(priority = 1, name = "login")
class LoginInterceptor : IInterceptor {

    private val loginPaths = setOf(
        RoutePaths.LOGIN_SETTING, RoutePaths.CONTRIBUTION, RoutePaths.TASK_CENTER,
        RoutePaths.PAY_CENTER, RoutePaths.BUY_RECORD
    )

    override fun init(context: Context?) {
    }

    override fun process(postcard: Postcard, callback: InterceptorCallback) {
        // getBoolean returns false when the extra is absent, so only an explicit true adds the
        // login check.
        val needLogin = postcard.path in loginPaths || postcard.extras.getBoolean("KEY_NEED_LOGIN")
        if (needLogin && !TokenStore.isLogin()) {
            // Interrupts with no exception, leaving it to the caller's callback to show the login
            // dialog.
            callback.onInterrupt(null)
        } else {
            callback.onContinue(postcard)
        }
    }
}
