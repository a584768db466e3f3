/*
 * Fragment base that creates its presenter in onCreate, forwards lifecycle callbacks to it and
 * publishes each lifecycle stage to a BehaviorSubject. The presenter class comes from
 * registerPresenter, is built with its no-arg constructor and is bound to this fragment through
 * attachView. Because the subject replays its latest event, late subscribers still see the current
 * stage.
 */
package app.mvp.view

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.lifecycle.LifecycleProvider
import app.loading.LoadingDialog
import app.mvp.core.MvpPresenter
import app.mvp.core.MvpView
import com.trello.rxlifecycle2.android.FragmentEvent
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

abstract class BaseMvpFragment<P : MvpPresenter> : Fragment(), PresenterClassProvider<P>, MvpView, LifecycleProvider {

    var presenter: P? = null
    protected var loadingDialog: LoadingDialog? = null
    private val lifecycleSubject: BehaviorSubject<FragmentEvent> = BehaviorSubject.create()

    private fun createPresenter() {
        presenter = registerPresenter().newInstance()
        presenter?.attachView(this)
    }

    override fun getLifecycleObservable(): Subject<FragmentEvent> {
        return lifecycleSubject
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        lifecycleSubject.onNext(FragmentEvent.ATTACH)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleSubject.onNext(FragmentEvent.CREATE)
        // Must come before presenter?.onCreate, because attachView builds the model that
        // BasePresenter.onCreate dereferences.
        createPresenter()
        presenter?.onCreate()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW)
    }

    override fun onStart() {
        super.onStart()
        lifecycleSubject.onNext(FragmentEvent.START)
        presenter?.onStart()
    }

    override fun onResume() {
        // From resume onward the event is emitted before the super call, while the earlier stages
        // emit after it.
        lifecycleSubject.onNext(FragmentEvent.RESUME)
        super.onResume()
        presenter?.onResume()
    }

    override fun onPause() {
        lifecycleSubject.onNext(FragmentEvent.PAUSE)
        super.onPause()
        presenter?.onPause()
    }

    override fun onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP)
        super.onStop()
        presenter?.onStop()
    }

    override fun onDestroyView() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW)
        super.onDestroyView()
    }

    override fun onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY)
        super.onDestroy()
        presenter?.onDestroy()
        // Cleared after the presenter's own onDestroy, so the fragment keeps no reference to it.
        presenter = null
    }

    override fun onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH)
        super.onDetach()
    }
}
