/*
 * Single-method fun interfaces, so Kotlin lambdas can be passed to ViewAnimator.onStart and
 * onStop.
 */
package com.valmevik.box.corelibrary.viewanimator

/**
 * Start and stop callbacks of a ViewAnimator.
 */
interface AnimationListener {
    fun interface AnimatorStartListener {
        fun onStart()
    }

    fun interface OnStopListener {
        fun onStop()
    }
}
