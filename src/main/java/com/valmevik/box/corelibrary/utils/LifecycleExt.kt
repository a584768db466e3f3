/*
 * Helpers for presenter requests: bindView fetches on the io thread, delivers on the main thread
 * and cuts the stream off with the view's lifecycle. An activity-type view is checked before a
 * fragment-type one, so a view that is both binds to activity events. ifNotNull lets a presenter
 * act only when both its model and its view exist.
 */
package com.valmevik.box.corelibrary.utils

import app.lifecycle.ActivityLifecycleable
import app.lifecycle.LifecycleProvider
import app.mvp.core.MvpView
import com.trello.rxlifecycle2.android.RxLifecycleAndroid
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Ends the stream when the view's activity or fragment is destroyed; other views leave it as is.
 */
fun <T> Observable<T>.bindToLifecycle(view: MvpView): Observable<T> = when (view) {
    is ActivityLifecycleable -> compose(RxLifecycleAndroid.bindActivity<T>(view.provideLifecycleSubject()))
    is LifecycleProvider -> compose(RxLifecycleAndroid.bindFragment<T>(view.getLifecycleObservable()))
    else -> this
}

/**
 * Requests on the io thread, answers on the main thread, and ends with the view.
 */
fun <T> Observable<T>.bindView(view: MvpView): Observable<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).bindToLifecycle(view)

/**
 * Same as bindView but taking the stream as an argument; the presenters call this form.
 */
fun <T> bindToView(o: Observable<T>, view: MvpView): Observable<T> = o.bindView(view)

/**
 * Runs block only when both values are present.
 */
inline fun <A : Any, B : Any, R> ifNotNull(a: A?, b: B?, block: (A, B) -> R): R? =
    if (a != null && b != null) block(a, b) else null
