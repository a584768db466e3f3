/*
 * Binds a paged list of Sticker items to a RecyclerView with load-more support, using two item
 * layouts keyed by item type 0 and 1. The status from the constructor decides how each row's image
 * is loaded in convert. Recycled rows have their Glide request cleared so that a pending load does
 * not show up in a reused view.
 */
package mine.adapter

import android.widget.ImageView
import app.mine.fragment.StickerFragment
import com.valmevik.box.corelibrary.image.ImageLoader
import com.valmevik.box.corelibrary.image.request.ImageRequestBuilder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmevik.box.corelibrary.bean.Sticker
import com.valmevik.box.corelibrary.utils.showStickerPreview
import com.valmevik.mine.R
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule

/**
 * The status passed in (StickerFragment.STATUS_ONGOING or STATUS_COMPLETE) replaces the default
 * before the layouts are registered.
 */
class StickerAdapter(status: Int) : BaseMultiItemQuickAdapter<Sticker, BaseViewHolder>(), LoadMoreModule {

    /**
     * This is mutable and read on every bind, so changing it affects only the rows bound
     * afterwards.
     */
    var status: Int = StickerFragment.STATUS_ONGOING

    init {
        this.status = status
        // Items report type 0 or 1; each is mapped to its own layout here.
        addItemType(0, R.layout.mine_item_sticker)
        addItemType(1, R.layout.mine_item_avator)
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        // The optional lookup skips the clear when a row has no ivImg.
        holder.getViewOrNull<ImageView>(R.id.ivImg)?.let {
            Glide.with(Utils.getApp()).clear(it)
        }

        super.onViewRecycled(holder)
    }

    override fun convert(holder: BaseViewHolder, item: Sticker) {
        // The non-null lookup means every layout bound here must hold ivImg as a
        // QMUIRadiusImageView.
        val imageView = holder.getView<QMUIRadiusImageView>(R.id.ivImg)
        // Status 1 shows the sticker preview. Any other value loads preview_webp, with the same
        // placeholder used while loading and on error.
        if (status == StickerFragment.STATUS_ONGOING) {
            // Logs the gray preview URL at debug level only; it is not used for loading.
            LogUtils.d(item.gray_preview_webp)
            item.showStickerPreview(imageView)
        } else {
            // The load uses the application context, not the row's context.
            ImageLoader.instance().load(
                Utils.getApp(), ImageRequestBuilder.create()
                    .url(item.preview_webp)
                    .placeholder(R.drawable.ic_load_placeholder)
                    .error(R.drawable.ic_load_placeholder)
                    .into(imageView)
                    .build()
            )
        }

    }
}
