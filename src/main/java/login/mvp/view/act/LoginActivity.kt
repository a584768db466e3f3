/*
 * Login screen registered at router path /login/login_activity, bound to LoginPresenter through
 * the MVP base activity and inflating the login layout, with only an empty click handler on
 * btnGoAd.
 */
package login.mvp.view.act

import com.alibaba.android.arouter.facade.annotation.Route
import com.valmevik.login.R
import kotlinx.android.synthetic.main.login.*
import login.mvp.contract.LoginContract
import login.mvp.presenter.LoginPresenter
import mvp.ljb.kt.act.BaseMvpFragmentActivity

@Route(path = "/login/login_activity")
class LoginActivity : BaseMvpFragmentActivity<LoginContract.IPresenter>(), LoginContract.IView {
    override fun initView() {
        super.initView()
        btnGoAd.setOnClickListener { }
    }

    override fun initData() {
        super.initData()
    }

    override fun registerPresenter() = LoginPresenter::class.java

    override fun getLayoutId() = R.layout.login
}
