/*
 * Card view that shows a sticker's front image with a lock overlay. Every constructor inflates
 * home_flip_layout, binds the two image views and adds the layout full-size. loadData keeps the
 * sticker and chooses how to draw it from its progress. While attached, the view is registered on
 * the event bus. Two handlers change the held sticker in place when an event carries its id: one
 * updates progress and redraws it, the other marks it usable and owned and refreshes only the
 * lock. Front visibility follows SeriesDetailActivity.isViewHalf and is reapplied on each load and
 * each attach.
 */
package home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.valmevik.box.corelibrary.bean.GameUpdate
import com.valmevik.box.corelibrary.bean.Sticker
import com.valmevik.box.corelibrary.bean.UnLockNotice
import app.events.BusHelper
import app.events.EventMessage
import com.valmevik.box.corelibrary.image.ImageLoader
import com.valmevik.box.corelibrary.image.request.ImageRequestBuilder
import com.valmevik.box.corelibrary.utils.loadSticker
import com.valmevik.box.corelibrary.utils.setLockVisible
import com.valmevik.home.R
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.SizeUtils
import home.mvp.view.act.SeriesDetailActivity
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FlipLayout : LinearLayout {

    /**
     * Inflates with the application context instead of the constructor's context, and with no
     * parent, so addView supplies MATCH_PARENT params for the root.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(Utils.getApp()).inflate(R.layout.home_flip_layout, null, false)
            .also {
                ivCardFront = it.findViewById(R.id.iv_card_front)
                ivLock = it.findViewById(R.id.iv_lock)
                addView(it, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(Utils.getApp()).inflate(R.layout.home_flip_layout, null, false)
            .also {
                ivCardFront = it.findViewById(R.id.iv_card_front)
                ivLock = it.findViewById(R.id.iv_lock)
                addView(it, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            }
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(Utils.getApp()).inflate(R.layout.home_flip_layout, null, false)
            .also {
                ivCardFront = it.findViewById(R.id.iv_card_front)
                ivLock = it.findViewById(R.id.iv_lock)
                addView(it, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            }
    }

    /**
     * The null initializers run before each constructor body, which then assigns both views;
     * loadData relies on ivCardFront being set, through !!.
     */
    var ivLock: ImageView? = null
    var ivCardFront: ImageView? = null
    /**
     * This is the same object the caller passed in, so the event handlers' changes to parts,
     * can_use and is_own are visible to the caller too.
     */
    var mSticker: Sticker? = null

    /**
     * Alpha is reset to 1 on every call. INVISIBLE, unlike GONE, keeps the card's space in the
     * layout.
     */
    private fun showVisibilityFrontBack() {
        ivCardFront?.alpha = 1f
        if (SeriesDetailActivity.isViewHalf) {
            ivCardFront?.visibility = View.INVISIBLE
        } else {
            ivCardFront?.visibility = View.VISIBLE
        }
    }


    fun loadData(sticker: Sticker) {
        this.mSticker = sticker
        showVisibilityFrontBack()
        // Example: parts 5 and steps 5 load preview_webp with 14dp rounded corners, resized to
        // 162x230 dp. Parts 3 and steps 5 go to loadSticker instead.
        if (sticker.parts.size == sticker.steps) {
            ImageLoader.getInstance().load(
                Utils.getApp(),
                ImageRequestBuilder.newBuilder()
                    .setUrl(sticker.preview_webp)
                    .setPostprocessor(
                        RoundedCornersTransformation(
                            SizeUtils.dp2px(14f),
                            0,
                            RoundedCornersTransformation.CornerType.ALL
                        )
                    )
                    .setProgressive(true)
                    .setResize(
                        SizeUtils.dp2px(162f),
                        SizeUtils.dp2px(230f)
                    )
                    .setPlaceholder(R.mipmap.ic_core_placeholder)
                    .setError(R.mipmap.ic_core_placeholder)
                    .into(ivCardFront!!)
                    .build()
            )
        } else {
            loadSticker(sticker, ivCardFront!!, 162, 230)
        }
        // Runs after either image branch, so the lock always reflects the sticker that was just
        // passed in.
        ivLock?.setLockVisible(sticker)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        BusHelper.register(this)
        // Reapplied here so a change to isViewHalf made while the view was detached takes effect
        // when it is shown again.
        showVisibilityFrontBack()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        BusHelper.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGameOut(eventMessage: EventMessage<GameUpdate>) {
        // Acts only on code 8 with data whose id matches the held sticker. Copying progress into
        // parts and reloading lets a finished sticker switch to the full preview branch.
        if (eventMessage.code == 8) {
            eventMessage.data?.let {
                if (it.id == mSticker?.id) {
                    mSticker!!.parts = it.progress
                    mSticker!!.need_power = 2
                    loadData(mSticker!!)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun unLockSuc(message: EventMessage<UnLockNotice>) {
        if (message.code == 12) {
            message.data.let {
                // Only goodsType 2 is handled here.
                if (it.goodsType != 2) return
                if (it.id == mSticker?.id) {
                    // This guard turns repeated unlock notices for an already usable sticker into
                    // no-ops. No image reload happens, only the lock is refreshed.
                    if (mSticker!!.can_use != 1) {
                        mSticker!!.can_use = 1
                        mSticker!!.is_own = 1
                        ivLock?.setLockVisible(mSticker!!)
                    }
                }
            }
        }
    }
}
