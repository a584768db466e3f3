/*
 * Each property call adds one ObjectAnimator on the view, while duration, interpolator, repeat and
 * listener settings are only stored until start() uses them. start() cancels any earlier run and
 * copies the animators into a new AnimatorSet that plays them together. It keeps that set so that
 * cancel() can stop it.
 */
package com.valmevik.box.corelibrary.viewanimator

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.Interpolator

/**
 * Fluent property animation of one view (after florent37's ViewAnimator): each property runs
 * through the given values together with the others; start() plays them and can be called again.
 */
class ViewAnimator private constructor(private val view: View) {
    /**
     * Only ever grows: calling alpha twice keeps both animators and plays them on the same
     * property at once.
     */
    private val animators = ArrayList<ObjectAnimator>()
    private var duration = 300L
    private var interpolator: Interpolator? = null
    private var repeatCount = 0
    private var repeatMode = ObjectAnimator.RESTART
    private var startListener: AnimationListener.AnimatorStartListener? = null
    private var stopListener: AnimationListener.OnStopListener? = null
    private var animatorSet: AnimatorSet? = null

    private fun property(name: String, vararg values: Float) = apply {
        animators.add(ObjectAnimator.ofFloat(view, name, *values))
    }

    fun alpha(vararg values: Float) = property("alpha", *values)

    /**
     * One list of values drives both scaleX and scaleY, so the view always scales evenly.
     */
    fun scale(vararg values: Float) = property("scaleX", *values).property("scaleY", *values)

    fun translationX(vararg values: Float) = property("translationX", *values)

    fun translationY(vararg values: Float) = property("translationY", *values)

    fun rotation(vararg values: Float) = property("rotation", *values)

    fun duration(duration: Long) = apply { this.duration = duration }

    fun interpolator(interpolator: Interpolator) = apply { this.interpolator = interpolator }

    fun repeatCount(repeatCount: Int) = apply { this.repeatCount = repeatCount }

    fun repeatMode(repeatMode: Int) = apply { this.repeatMode = repeatMode }

    fun onStart(listener: AnimationListener.AnimatorStartListener) = apply { startListener = listener }

    fun onStop(listener: AnimationListener.OnStopListener) = apply { stopListener = listener }

    fun start(): ViewAnimator {
        // Cancelling an Animator calls onAnimationEnd, so the stop listener also fires for the run
        // being replaced.
        cancel()
        for (animator in animators) {
            animator.repeatCount = repeatCount
            animator.repeatMode = repeatMode
        }
        val set = AnimatorSet()
        // Repeat settings are written to the stored animators before they are cloned, so each run
        // gets its own copies and never shares animator objects with the next run.
        set.playTogether(animators.map { it.clone() })
        // The set's duration is applied to every child animator, so all properties finish
        // together; it is 300 ms unless duration() was called.
        set.duration = duration
        interpolator?.let { set.interpolator = it }
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                startListener?.onStart()
            }

            override fun onAnimationEnd(animation: Animator) {
                stopListener?.onStop()
            }
        })
        animatorSet = set
        set.start()
        return this
    }

    fun restart() = start()

    fun cancel() {
        animatorSet?.cancel()
    }

    companion object {
        @JvmStatic
        fun animate(view: View) = ViewAnimator(view)
    }
}
