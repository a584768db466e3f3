/*
 * Base fragment that inflates the subclass layout, wraps it in a LoadingHelper, and calls hooks in
 * lifecycle order: initData in onCreate, initView in onViewCreated, afterActivityCreated in
 * onActivityCreated. A subclass that opts in is registered with EventBus from onCreate until
 * onDestroy. Visibility and resumed flags combine so that lazyInit runs only once both hold, once
 * per view. The view callbacks are no-ops that subclasses override as needed.
 */
package mvp.base.kt.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dylanc.loadinghelper.LoadingHelper
import app.mvp.core.MvpPresenter
import app.mvp.view.BaseMvpFragment as MvpViewFragment
import org.greenrobot.eventbus.EventBus

abstract class BaseMvpFragment<P : MvpPresenter> : MvpViewFragment<P>() {

    /**
     * All three are reset in onDestroyView, isUserVisible to the fragment's own visibility, so
     * lazyInit runs again for a recreated view.
     */
    private var isLoaded = false //是否加载
    private var isUserVisible = true //用户是否可见
    private var isResumed = false //是否处于onResume状态

    /**
     * Null until onCreateView assigns it.
     */
    var stateView: LoadingHelper? = null

    abstract fun lazyInit()

    /**
     * Empty defaults, so a subclass overrides only the callbacks it uses.
     */
    override fun showMessage(msg: String, code: Int) {

    }

    override fun loadFail(msg: String, page: Int) {
    }

    override fun loadMoreComplete() {

    }

    override fun loadMoreEnd() {

    }

    /**
     * Read in both onCreate and onDestroy, so it should return the same value both times.
     */
    open fun isRegisterEventBus(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData(savedInstanceState)
        // The isRegistered check stops the same instance from being registered twice.
        if (isRegisterEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        afterActivityCreated()
    }

    open fun afterActivityCreated() {

    }

    override fun onDestroy() {
        super.onDestroy()
        if (isRegisterEventBus() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isLoaded = false
        // A fragment that is still hinted visible and not hidden counts as visible again for the
        // next view.
        isUserVisible = userVisibleHint && !isHidden
        isResumed = false
    }

    /**
     * May run before the view exists; isResumed is still false then, so nothing loads.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isUserVisible = isVisibleToUser
        tryLazyLoad()
    }

    /**
     * Covers show and hide transactions, which do not change the user-visible hint.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        isUserVisible = !hidden
        tryLazyLoad()
    }

    override fun onResume() {
        super.onResume()
        isResumed = true
        tryLazyLoad()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false; the fragment machinery adds the returned view itself.
        val view = inflater.inflate(getLayoutId(), container, false)
        // The returned view is the LoadingHelper root wrapping the inflated layout.
        stateView = LoadingHelper(view!!)
        return stateView!!.decorView
    }

    // 可见且处于onResume状态时只执行一次lazyInit
    private fun tryLazyLoad() {
        // Example: if onResume comes while the fragment is hidden, nothing runs, and a later
        // onHiddenChanged(false) triggers lazyInit.
        if (!isLoaded && isUserVisible && isResumed) {
            lazyInit()
            isLoaded = true
        }
    }

    open fun initData(savedInstanceState: Bundle?) {

    }

    abstract fun getLayoutId(): Int

    /**
     * Receives the view passed to onViewCreated, which is the LoadingHelper decor view, not the
     * raw inflated layout.
     */
    open fun initView(view: View) {

    }
}
