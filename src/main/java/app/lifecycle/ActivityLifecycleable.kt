/*
 * Gives out the activity's lifecycle as a Subject that the activity feeds and that streams can be
 * bound to.
 */
package app.lifecycle

import com.trello.rxlifecycle2.android.ActivityEvent
import io.reactivex.subjects.Subject

/**
 * An activity that emits its lifecycle events, so streams can end with it.
 */
interface ActivityLifecycleable {

    fun provideLifecycleSubject(): Subject<ActivityEvent>
}
