/*
 * Callback with empty default bodies; subclasses override onResult, onError or both.
 */
package app.mvp.base

abstract class ResultCallback<T> {
    open fun onResult(result: T){}
    open fun onError(t: Throwable) {}
}
