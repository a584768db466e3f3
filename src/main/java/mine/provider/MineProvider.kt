/*
 * ARouter provider at /mine/page that builds a new MineFragment on each newInstance call; init
 * needs no setup and does nothing.
 */
package mine.provider

import android.content.Context
import androidx.fragment.app.Fragment
import app.mine.fragment.MineFragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.valmevik.box.corelibrary.arouter.provider.IMineProvider

/**
 * The mine module's tab, reached through RouteNavigator.getMineFragment.
 */
@Route(path = "/mine/page")
class MineProvider : IMineProvider {

    override fun init(context: Context?) {
    }

    override fun newInstance(): Fragment = MineFragment.newInstance()
}
