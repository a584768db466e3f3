/*
 * Fills a load-more list of Sticker items, each drawn into a rounded image by loadAnimBoxUrl.
 */
package home.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmevik.box.corelibrary.bean.Sticker
import com.valmevik.box.corelibrary.utils.loadAnimBoxUrl
import com.valmevik.home.R
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.blankj.utilcode.util.Utils
import com.chad.library.adapter.base.module.LoadMoreModule

class HomeListAdapter : BaseQuickAdapter<Sticker, BaseViewHolder>(R.layout.home_item_home_list),
    LoadMoreModule {

    override fun onViewRecycled(holder: BaseViewHolder) {
        // Cancelling ivImg's Glide request on recycle keeps the previous sticker's image from
        // arriving after the holder shows a new item; nothing happens if the view is absent.
        holder.getViewOrNull<ImageView>(R.id.ivImg)?.let { Glide.with(Utils.getApp()).clear(it) }
        super.onViewRecycled(holder)
    }

    override fun convert(holder: BaseViewHolder, item: Sticker) {
        val ivImg = holder.getView<QMUIRadiusImageView>(R.id.ivImg)
        loadAnimBoxUrl(item, ivImg)
    }
}
