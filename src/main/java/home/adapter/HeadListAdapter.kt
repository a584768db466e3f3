/*
 * Lists Sticker avatars, each a rounded image filled by loadAnimBoxUrl, with load-more support.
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

/**
 * 头像列表
 */
class HeadListAdapter : BaseQuickAdapter<Sticker, BaseViewHolder>(R.layout.home_item_head_list),
    LoadMoreModule {

    override fun onViewRecycled(holder: BaseViewHolder) {
        // The pending Glide load on ivImg is cancelled when the row is recycled, so an old avatar
        // cannot land in a reused view; getViewOrNull makes a missing view a no-op.
        holder.getViewOrNull<ImageView>(R.id.ivImg)?.let { Glide.with(Utils.getApp()).clear(it) }
        super.onViewRecycled(holder)
    }

    override fun convert(holder: BaseViewHolder, item: Sticker) {
        val ivHeadImg = holder.getView<QMUIRadiusImageView>(R.id.ivImg)
        loadAnimBoxUrl(item, ivHeadImg)
    }
}
