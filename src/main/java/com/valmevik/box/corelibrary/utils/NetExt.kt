/*
 * Thread switching for network streams, with no lifecycle binding; ApiService puts it on every
 * request.
 */
package com.valmevik.box.corelibrary.utils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Subscribes on the io thread and delivers on the main thread.
 */
fun <T> Observable<T>.applySchedulers(): Observable<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

/**
 * Renamed for the JVM because both functions would otherwise compile to the same static method
 * applySchedulers(Observable).
 */
@JvmName("applySchedulersTo")
fun <T> applySchedulers(observable: Observable<T>): Observable<T> = observable.applySchedulers()
