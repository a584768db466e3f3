/*
 * Base activity that builds a presenter from registerPresenter() in onCreate and attaches itself
 * as the view. It then passes each lifecycle callback to that presenter. Each lifecycle step is
 * also pushed into a BehaviorSubject returned by provideLifecycleSubject. The presenter runs
 * before the event is emitted, except in onDestroy, where the event comes first.
 */
package mvp.ljb.kt.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import app.lifecycle.ActivityLifecycleable
import app.loading.LoadingDialog
import app.mvp.core.MvpView
import app.mvp.core.MvpPresenter
import app.mvp.view.PresenterClassProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

/**
 * MVP框架中的Activity基类
 */
abstract class MvpFragmentActivity<P : MvpPresenter> : AppCompatActivity(), PresenterClassProvider<P>,
    MvpView, ActivityLifecycleable {

    val presenter: P?
        get() = mPresenter

    private var loadingDialog: LoadingDialog? = null

    /**
     * Set only in onCreate, after the presenter's onCreate. Calling getActivity before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mActivity: FragmentActivity

    /**
     * A BehaviorSubject replays the latest event to new subscribers, so a late subscriber still
     * gets the current lifecycle state.
     */
    private val lifecycleSubject: BehaviorSubject<ActivityEvent> = BehaviorSubject.create()

    private var mPresenter: P? = null

    private fun createPresenter() {
        mPresenter = registerPresenter().newInstance()
        mPresenter?.attachView(this)
    }

    open fun getActivity(): FragmentActivity = mActivity

    override fun provideLifecycleSubject(): Subject<ActivityEvent> = lifecycleSubject

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        createPresenter()

        mPresenter?.onCreate()

        mActivity = this

        lifecycleSubject.onNext(ActivityEvent.CREATE)
    }

    override fun onDestroy() {
        super.onDestroy()

        lifecycleSubject.onNext(ActivityEvent.DESTROY)

        mPresenter?.onDestroy()

        // Once cleared, presenter returns null and any later callbacks skip the presenter.
        mPresenter = null
    }

    override fun onPause() {
        super.onPause()

        mPresenter?.onPause()

        lifecycleSubject.onNext(ActivityEvent.PAUSE)
    }

    override fun onResume() {
        super.onResume()

        mPresenter?.onResume()

        lifecycleSubject.onNext(ActivityEvent.RESUME)
    }

    override fun onStart() {
        super.onStart()

        mPresenter?.onStart()

        lifecycleSubject.onNext(ActivityEvent.START)
    }

    override fun onStop() {
        super.onStop()

        mPresenter?.onStop()

        lifecycleSubject.onNext(ActivityEvent.STOP)
    }

}
