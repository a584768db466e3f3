/*
 * Base activity for MVP screens. onCreate sets the layout from getLayoutId, then runs initView
 * before initData, so data loading finds the views already set up. Subscribers register with
 * EventBus only after both steps. The view callbacks default to no-ops that subclasses override as
 * needed.
 */
package mvp.ljb.kt.act

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.mvp.core.MvpPresenter
import mvp.ljb.kt.view.MvpFragmentActivity
import org.greenrobot.eventbus.EventBus

/**
 * Sets the layout, then lets subclasses set up views and data; registers with EventBus when asked.
 */
abstract class BaseMvpFragmentActivity<P : MvpPresenter> : MvpFragmentActivity<P>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initView()
        initData()
        if (isRegisterEventBus()) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        // This must give the same answer as in onCreate; a subscriber registered there and skipped
        // here would stay registered after the activity is gone.
        if (isRegisterEventBus()) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    abstract fun getLayoutId(): Int

    open fun initView() {
    }

    open fun initData() {
    }

    open fun isRegisterEventBus(): Boolean = false

    fun getContext(): FragmentActivity = this

    override fun showMessage(msg: String, code: Int) {
    }

    override fun loadFail(msg: String, page: Int) {
    }

    override fun loadMoreComplete() {
    }

    override fun loadMoreEnd() {
    }
}
