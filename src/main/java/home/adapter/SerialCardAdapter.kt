/*
 * Binds SerialCard entries in a load-more list: a cover rounded at the top, a name, a title, and a
 * progress bar with "done/total" text counting finished stickers. A sticker counts as finished
 * only when its parts list is non-empty and its size equals steps. The cover gets a fixed
 * transition name for a shared-element animation, and recycling clears the cover's Glide request.
 */
package home.adapter

import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.view.ViewCompat
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmevik.box.corelibrary.bean.SerialCard
import com.valmevik.home.R
import com.valmevik.box.corelibrary.image.ImageLoader
import com.valmevik.box.corelibrary.image.request.ImageRequestBuilder
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class SerialCardAdapter : BaseQuickAdapter<SerialCard, BaseViewHolder>(R.layout.home_item_series_layout),
    LoadMoreModule {


    override fun convert(holder: BaseViewHolder, item: SerialCard) {
        val itemImg = holder.getView<ImageView>(R.id.ivImg)

        ImageLoader.getInstance().load(
            Utils.getApp(),
            ImageRequestBuilder.newBuilder()
                .target(itemImg).url(item.complete_preview_webp)
                .transform(
                    RoundedCornersTransformation(
                        Utils.getApp().resources.getDimension(R.dimen.qb_px_11).toInt(),
                        0,
                        RoundedCornersTransformation.CornerType.TOP
                    )
                )
                .placeholder(R.drawable.ic_series_load_placeholder)
                .error(R.drawable.ic_series_load_placeholder)
                .centerCrop(true)
                .build()
        )
        holder.setText(R.id.tvName, item.name)
        holder.setText(R.id.tvDes, item.title)

        val proBar = holder.getView<ProgressBar>(R.id.stepsPro)
        val stickers = item.stickers
        var completeCount = 0
        // Example: with 4 stickers, 2 of which have parts.size == steps, max is 4,
        // secondaryProgress is 4, progress is 2 and the text reads "2/4".
        if (stickers != null && stickers.isNotEmpty()) {
            stickers.forEach { sticker ->
                if (sticker.parts != null && sticker.parts!!.isNotEmpty() &&
                    sticker.parts!!.size == sticker.steps
                ) {
                    completeCount += 1
                }
            }
            proBar.max = stickers.size
            // When nothing is finished, secondaryProgress is also reset to 0, so the bar shows no
            // track fill at all.
            if (completeCount > 0) {
                proBar.secondaryProgress = stickers.size
                proBar.progress = completeCount
            } else {
                proBar.secondaryProgress = 0
                proBar.progress = 0
            }
            holder.setText(R.id.tvSteps, "${completeCount}/${stickers.size}")
        } else {
            // With no stickers, the bar is emptied too, so a recycled row shows none of the
            // previous card's progress.
            proBar.secondaryProgress = 0
            proBar.progress = 0
            holder.setText(R.id.tvSteps, "0/0")
        }
        // Every card gets the same transition name.
        ViewCompat.setTransitionName(itemImg  , "core_transition_series_detail_top_img")
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        holder.getViewOrNull<ImageView>(R.id.ivImg)?.let {
            Glide.with(Utils.getApp()).clear(it)
        }
        super.onViewRecycled(holder)
    }
}
