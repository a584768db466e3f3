/*
 * Binds Sticker entries to a card image and a lock icon whose state is set by the show extension;
 * taps on the lock go to the adapter's child-click listener. loadCover picks a loading path based
 * on whether the sticker's parts count equals its steps, and recycling clears the Glide request on
 * the card.
 */
package home.adapter

import android.widget.ImageView
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmevik.box.corelibrary.bean.Sticker
import com.valmevik.box.corelibrary.utils.loadImageWithSize
import com.valmevik.box.corelibrary.utils.show
import com.valmevik.home.R
import com.valmevik.box.corelibrary.image.ImageLoader
import com.valmevik.box.corelibrary.image.request.ImageRequestBuilder
import com.blankj.utilcode.util.SizeUtils
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class StickerDetailAdapter : BaseQuickAdapter<Sticker, BaseViewHolder>(R.layout.home_item_series_detail) {
    init {
        addChildClickViewIds(R.id.iv_lock)
    }
    override fun convert(holder: BaseViewHolder, item: Sticker) {
        val ivCard = holder.getView<ImageView>(R.id.iv_card)
        val ivLock = holder.getView<ImageView>(R.id.iv_lock)
        loadCover(item,ivCard)
        ivLock.show(item)
    }

    /**
     * loadCover is public, so it can be called outside convert with any target ImageView.
     */
    fun loadCover(
        sticker: Sticker,
        ivCard: ImageView
    ) {
        // When the counts are equal, preview_webp is loaded at 148x209 dp with 14 dp corners and a
        // placeholder for both loading and error; otherwise the same 148 and 209 are passed to
        // loadImageWithSize, which decides how to use them.
        if (sticker.parts.size == sticker.steps) {
            ImageLoader.getInstance().load(
                Utils.getApp(),
                ImageRequestBuilder.newBuilder()
                    .url(sticker.preview_webp)
                    .size(SizeUtils.dp2px(148f), SizeUtils.dp2px(209f))
                    .transform(RoundedCornersTransformation(SizeUtils.dp2px(14f), 0, RoundedCornersTransformation.CornerType.ALL))
                    .circleCrop(false)
                    .placeholder(R.mipmap.ic_core_placeholder)
                    .error(R.mipmap.ic_core_placeholder)
                    .target(ivCard)
                    .build()
            )
        } else {
            sticker.loadImageWithSize(ivCard, 148, 209)
        }
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        holder.getViewOrNull<ImageView>(R.id.iv_card)?.let {
            Glide.with(Utils.getApp()).clear(it)
        }
        super.onViewRecycled(holder)
    }
}
