/*
 * Navigation callback that acts only on interruption: it fetches the service at /login/provider
 * from ARouter and asks it to show the login fragment with the stored fragment manager and origin
 * string. The found, lost and arrival events do nothing.
 */
package app.login.interrupt

import androidx.fragment.app.FragmentManager
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.valmevik.box.corelibrary.arouter.provider.ILoginProvider

class LoginInterruptCallback(
    fragmentManager: FragmentManager, from: String) : NavigationCallback {

    private var fragmentManager: FragmentManager? = null
    private var from: String = ""

    init {
        this.fragmentManager = fragmentManager
        this.from = from
    }

    override fun onFound(postcard: Postcard?) {

    }

    override fun onLost(postcard: Postcard?) {

    }

    override fun onArrival(postcard: Postcard?) {

    }

    override fun onInterrupt(postcard: Postcard?) {
        //路由被拦截的回调
        val navigation = ARouter.getInstance().build("/login/provider").navigation()
        with(navigation) {
            (navigation as ILoginProvider).let {
                fragmentManager?.let {
                    fragmentManager -> it.showLoginFrag(fragmentManager,from)
                }
            }
        }
    }

}
