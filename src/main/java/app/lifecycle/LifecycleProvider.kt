/*
 * Gives out the fragment's lifecycle as a Subject that the fragment feeds and that streams can be
 * bound to.
 */
package app.lifecycle

import com.trello.rxlifecycle2.android.FragmentEvent
import io.reactivex.subjects.Subject

/**
 * A fragment that emits its lifecycle events, so streams can end with it.
 */
interface LifecycleProvider {

    fun getLifecycleObservable(): Subject<FragmentEvent>
}
