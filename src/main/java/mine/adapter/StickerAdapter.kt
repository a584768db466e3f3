package mine.adapter

import android.widget.ImageView
import com.valmevik.box.corelibrary.image.ImageLoader
import com.valmevik.box.corelibrary.image.request.ImageRequestBuilder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmevik.box.corelibrary.bean.Sticker
import com.valmevik.box.corelibrary.utils.showStickerPreview
import com.valmevik.mine.R
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import f.g.a.c.k0
import f.g.a.c.o1
import f.k.a.c.a.d0.e_2

/**
 * The viewType passed in replaces the default of 1 before the layouts are registered.
 */
class StickerAdapter(viewType: Int) : f.k.a.c.a.c_2<Sticker, BaseViewHolder>(), e_2 {

    var viewType: Int = 1

    init {
        this.viewType = viewType
        b(0, R.layout.mine_item_sticker)
        b(1, R.layout.mine_item_avator)
    }

    /**
     * Holders whose layout has no ivImg are skipped.
     */
    override fun onViewRecycled(holder: BaseViewHolder) {
        holder.getViewOrNull<ImageView>(R.id.ivImg)?.let {
            f.h.a.c_2.e(o1.a()).a(it)
        }

        super.onViewRecycled(holder)
    }

    override fun a(holder: BaseViewHolder, item: Sticker) {
        val imageView = holder.getView<QMUIRadiusImageView>(R.id.ivImg)
        // Type 1 shows the sticker preview. Any other value loads preview_webp, with the same
        // placeholder used while loading and on error.
        if (viewType == 1) {
            k0.c(item.gray_preview_webp)
            item.showStickerPreview(imageView)
        } else {
            ImageLoader.instance().load(
                o1.a(), ImageRequestBuilder.create()
                    .url(item.preview_webp)
                    .placeholder(R.drawable.ic_load_placeholder)
                    .error(R.drawable.ic_load_placeholder)
                    .into(imageView)
                    .build()
            )
        }

    }
}
