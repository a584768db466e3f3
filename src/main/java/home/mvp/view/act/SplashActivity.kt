/*
 * Hosts a splash fragment supplied by the home module's provider, which is looked up through
 * ARouter when the activity object is created. Once the base activity calls initView, a fragment
 * built with IS_JUMP_TO_MAIN set to false is placed into fl_content.
 */
package home.mvp.view.act

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.valmevik.box.corelibrary.arouter.provider.IHomeProvider
import com.valmevik.home.R
import home.mvp.contract.SplashActivityContract
import home.presenter.SplashActivityPresenter
import mvp.ljb.kt.act.BaseMvpFragmentActivity

@Route(path = "/home/splash_activity")
class SplashActivity : BaseMvpFragmentActivity<SplashActivityContract.IPresenter>(),
    SplashActivityContract.IView {

    /**
     * The ARouter result is cast directly, so this route must resolve to an IHomeProvider, or
     * construction of the activity throws.
     */
    private val iHomeProvider =
        ARouter.getInstance().build("/home/page").navigation() as IHomeProvider

    override fun getLayoutId(): Int {
        return R.layout.act_splash
    }

    override fun registerPresenter(): Class<SplashActivityPresenter> {
        return SplashActivityPresenter::class.java
    }

    override fun initView() {
        super.initView()

        val bundle = Bundle()
        bundle.putBoolean("IS_JUMP_TO_MAIN", false)
        // commitAllowingStateLoss lets the swap run even if state has already been saved, at the
        // cost of the transaction possibly not being restored.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_content, iHomeProvider.splashFragment(bundle))
            .commitAllowingStateLoss()
    }

}
