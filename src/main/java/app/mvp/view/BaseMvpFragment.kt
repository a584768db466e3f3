package app.mvp.view

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.lifecycle.LifecycleProvider
import app.loading2.LoadingDialog
import app.mvp.core.MvpPresenter
import app.mvp.core.MvpView
import f.g0.a.f.c_2
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

abstract class BaseMvpFragment<P : MvpPresenter> : Fragment(), PresenterClassProvider<P>, MvpView, LifecycleProvider {

    private var presenter: P? = null
    protected var helper: LoadingDialog? = null
    /**
     * Replays the latest event to new subscribers, so late observers still learn the current
     * state.
     */
    private val lifecycleSubject: BehaviorSubject<c_2> = BehaviorSubject.create()

    private fun createPresenter() {
        presenter = getPresenterClass().newInstance()
        presenter?.attachView(this)
    }

    fun getPresenter(): P? {
        return presenter
    }

    override fun getLifecycleObservable(): Subject<c_2> {
        return lifecycleSubject
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        lifecycleSubject.onNext(c_2.ATTACH)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleSubject.onNext(c_2.CREATE)
        // Runs on every onCreate, so a recreated fragment gets a fresh presenter and model.
        createPresenter()
        // Must follow attachView, because BasePresenter.onCreate uses the model created there.
        presenter?.onCreate()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycleSubject.onNext(c_2.CREATE_VIEW)
    }

    override fun onStart() {
        super.onStart()
        lifecycleSubject.onNext(c_2.START)
        presenter?.onStart()
    }

    override fun onResume() {
        lifecycleSubject.onNext(c_2.RESUME)
        super.onResume()
        presenter?.onResume()
    }

    override fun onPause() {
        // From pause onward the event is emitted before super, so subscribers stop work before
        // teardown.
        lifecycleSubject.onNext(c_2.PAUSE)
        super.onPause()
        presenter?.onPause()
    }

    override fun onStop() {
        lifecycleSubject.onNext(c_2.STOP)
        super.onStop()
        presenter?.onStop()
    }

    override fun onDestroyView() {
        lifecycleSubject.onNext(c_2.DESTROY_VIEW)
        super.onDestroyView()
    }

    override fun onDestroy() {
        lifecycleSubject.onNext(c_2.DESTROY)
        super.onDestroy()
        // The presenter drops its view and model; the field is then cleared too.
        presenter?.onDestroy()
        presenter = null
    }

    override fun onDetach() {
        lifecycleSubject.onNext(c_2.DETACH)
        super.onDetach()
    }
}
