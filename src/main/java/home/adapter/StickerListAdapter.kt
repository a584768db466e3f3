/*
 * Shows Sticker images in a list, each loaded into a QMUIRadiusImageView by the loadImage
 * extension; on recycle, the Glide request on that view is cleared.
 */
package home.adapter

import android.widget.ImageView
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmevik.box.corelibrary.bean.Sticker
import com.valmevik.box.corelibrary.utils.loadImage
import com.valmevik.home.R
import com.qmuiteam.qmui.widget.QMUIRadiusImageView

class StickerListAdapter : BaseQuickAdapter<Sticker, BaseViewHolder>(R.layout.home_item_series_list) {


    override fun convert(holder: BaseViewHolder, item: Sticker) {
        val itemImg = holder.getView<QMUIRadiusImageView>(R.id.ivImg)
        item.loadImage(itemImg)
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        // The view is fetched as a plain ImageView because Glide's clear only needs that type.
        holder.getViewOrNull<ImageView>(R.id.ivImg)?.let {
            Glide.with(Utils.getApp()).clear(it)
        }
        super.onViewRecycled(holder)
    }
}
