/*
 * Runs one-shot delays and repeating intervals with RxJava, delivering each tick's Long to an
 * IRxNext on the Android main thread. mDisposable always points at the most recently subscribed
 * timer or interval, so cancel stops only that one. mIntervalDisposable makes each new interval
 * dispose the previous one, and each timer disposes its own subscription when it completes or
 * fails.
 */
package app.common

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * rxTimer定时
 *
 * 1.延时执行
 * 2.间隔执行
 * 3.取消
 */
object RxTimerUtil {

    /**
     * Last subscription from either observer; an older one still running cannot be reached through
     * cancel().
     */
    private var mDisposable: Disposable? = null

    /**
     * The running interval's own handle: a new interval disposes the one before it.
     */
    private var mIntervalDisposable: Disposable? = null

    /**
     * 延时操作
     * @param milliseconds  延时的时长 毫秒
     */
    fun timer(milliseconds: Long, next: IRxNext?) {
        // Emits a single 0 after the delay, then completes.
        Observable.timer(milliseconds, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(TimerObserver(next))
    }

    /**
     * 间隔
     * @param milliseconds 间隔的时长 毫秒
     */
    fun interval(milliseconds: Long, next: IRxNext?) {
        // Emits 0, 1, 2, … once per period, first after one period, and never completes on its
        // own.
        Observable.interval(milliseconds, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(IntervalObserver(next))
    }

    /**
     * 取消
     */
    fun cancel() {
        // Does nothing if nothing was started or it is already disposed; the reference is kept,
        // not cleared.
        if (mDisposable != null) {
            if (!mDisposable!!.isDisposed) {
                mDisposable!!.dispose()
            }
        }
    }

    private class TimerObserver(private val listener: IRxNext?) : Observer<Any> {
        // The timer's own handle, so its end leaves a later interval or timer running.
        private var disposable: Disposable? = null

        override fun onComplete() {
            disposable?.dispose()
        }

        override fun onError(e: Throwable) {
            disposable?.dispose()
        }

        override fun onNext(value: Any) {
            // The tick arrives as a boxed Long typed Any, and Number.toLong reads it back.
            notifyNext((value as Number).toLong())
        }

        override fun onSubscribe(d: Disposable) {
            disposable = d
            mDisposable = d
        }

        private fun notifyNext(value: Long) {
            listener?.onNext(value)
        }
    }

    private class IntervalObserver(private val listener: IRxNext?) : Observer<Any> {
        override fun onComplete() {
        }

        override fun onError(e: Throwable) {
        }

        override fun onNext(value: Any) {
            notifyNext((value as Number).toLong())
        }

        override fun onSubscribe(d: Disposable) {
            // Disposing the previous interval first keeps at most one interval started here
            // running.
            mIntervalDisposable?.dispose()
            mIntervalDisposable = d
            mDisposable = d
        }

        private fun notifyNext(value: Long) {
            listener?.onNext(value)
        }
    }


    /**
     * Tick callback; a null listener means ticks are silently ignored.
     */
    interface IRxNext {
        fun onNext(long: Long)
    }
}
