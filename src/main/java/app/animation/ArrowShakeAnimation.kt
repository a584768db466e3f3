/*
 * Extends RelativeGuide and passes both constructor forms straight to it. Once the guide layout is
 * inflated, it finds the iv_arrow image and starts an endless side-to-side shake on it.
 */
package app.animation

import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.model.RelativeGuide
import com.valmevik.box.corelibrary.viewanimator.ViewAnimator
import com.valmevik.home.R

class ArrowShakeAnimation : RelativeGuide {

    constructor(pxBottom: Int, pxLeft: Int) : super(pxBottom, pxLeft)

    constructor(pxTop: Int, pxLeft: Int, intDuration: Int) : super(pxTop, pxLeft, intDuration)

    override fun onLayoutInflated(view: View?, controller: Controller?) {
        super.onLayoutInflated(view, controller)
        view?.findViewById<ImageView>(R.id.iv_arrow)?.run {
            // The keyframes -10, 0, 10, 0, -10 px begin and end at the same offset, so each
            // restart joins without a jump. With linear timing over 1000 ms, each of the four legs
            // takes 250 ms. The values -1 and 1 match Android's ValueAnimator INFINITE and
            // RESTART. If the layout has no iv_arrow, nothing is animated.
            ViewAnimator
                .animate(this)
                .repeatCount(-1)
                .repeatMode(1)
                .translationX(-10f, 0f, 10f, 0f, -10f)
                .interpolator(LinearInterpolator())
                .duration(1000)
                .start()
        }
    }

}
