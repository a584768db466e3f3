/*
 * Binds each Sticker to a FlipLayout card through loadData and to a name label, with load-more
 * support. When a row is recycled, the Glide load on the card's front image is cleared before the
 * base adapter handles the holder.
 */
package home.adapter

import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmevik.box.corelibrary.bean.Sticker
import com.valmevik.home.R
import com.blankj.utilcode.util.Utils
import com.chad.library.adapter.base.module.LoadMoreModule
import home.widget.FlipLayout

/**
 * 贴纸分类详情列表适配器
 */
class CategoryDetailAdapter :
    BaseQuickAdapter<Sticker, BaseViewHolder>(R.layout.home_item_category_detail),
    LoadMoreModule {

    override fun onViewRecycled(holder: BaseViewHolder) {
        // If the row has no iv_img, or the card has no front view, nothing is cleared.
        holder.getViewOrNull<FlipLayout>(R.id.iv_img)?.ivCardFront?.let {
            Glide.with(Utils.getApp()).clear(
                it
            )
        }
        super.onViewRecycled(holder)
    }

    override fun convert(holder: BaseViewHolder, item: Sticker) {
        val iv_img = holder.getView<FlipLayout>(R.id.iv_img)
        val tv_name = holder.getView<TextView>(R.id.tv_name)
        iv_img.loadData(item)
        tv_name.text = item.name
    }
}
