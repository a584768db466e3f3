/*
 * Builds Fragments from ARouter paths by casting the navigation result to Fragment.
 */
package app.arouter

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter

class FragmentRouter {
    /**
     * 通过路由路径创建 Fragment
     */
    fun createFragment(path: String?): Fragment? {
        return ARouter.getInstance().build(path).navigation() as Fragment
    }
}
