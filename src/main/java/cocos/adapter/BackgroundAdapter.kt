/*
 * Binds background options to list rows, each showing a name, a rounded-corner Glide preview and a
 * selected state. Selection appears both as the item view's selected flag and as a check icon. A
 * full bind draws everything, a payload bind touches only the selection views, and DiffCallback
 * matches rows by id.
 */
package cocos.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import cocos.bean.BgBean
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmevik.cocos.R
import com.blankj.utilcode.util.Utils
import app.image.RoundedCornersTransform

class BackgroundAdapter : BaseQuickAdapter<BgBean, BaseViewHolder>(R.layout.cocos_setting_item_bg_layout) {
    /**
     * Clearing the view through Glide cancels any pending load, so a late result cannot land in a
     * reused row.
     */
    override fun onViewRecycled(holder: BaseViewHolder) {
        val ivImg = holder.getViewOrNull<ImageView>(R.id.ivImg)
        ivImg?.let {
            Glide.with(Utils.getApp()).clear(it)
        }
        super.onViewRecycled(holder)

    }
    override fun convert(holder: BaseViewHolder, item: BgBean) {
       val ivImg = holder.getView<ImageView>(R.id.ivImg)
       val tvName = holder.getView<TextView>(R.id.tvName)
       val ivSelected = holder.getView<ImageView>(R.id.iv_selected)
       holder.itemView.apply {
           isSelected = item.selected
       }
       ivSelected.visibility = if (item.selected) View.VISIBLE else View.GONE
       tvName.text = item.name

        // Radius and target size come from dimension resources, truncated from float pixels to
        // Int.
        Glide.with(Utils.getApp()).load(item.preview).apply(
            RequestOptions().transform(
                RoundedCornersTransform()
                    .setRadius(context.resources.getDimension(R.dimen.qb_px_10).toInt(), 1)
                    .setSize(context.resources.getDimension(R.dimen.qb_px_95).toInt(), context.resources.getDimension(R.dimen.qb_px_124).toInt())
            )
        ).into(ivImg)
    }

    /**
     * Only payload 0 is handled; it refreshes the selection views and leaves the name and image as
     * they are.
     */
    override fun convert(holder: BaseViewHolder, item: BgBean, payloads: List<Any>) {
        payloads.forEach {
            when (it as Int) {
                // payload 0: only the selection state changed
                0 -> {
                    val ivSelected = holder.getView<ImageView>(R.id.iv_selected)
                    holder.itemView.apply {
                        isSelected = item.selected
                    }
                    ivSelected.visibility = if (item.selected) View.VISIBLE else View.GONE
                }
            }
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<BgBean>() {
        override fun areItemsTheSame(oldItem: BgBean, newItem: BgBean): Boolean {
            return oldItem.id == newItem.id
        }

        /**
         * Only selected is compared, so an item with the same id whose name or preview changed
         * still counts as unchanged.
         */
        override fun areContentsTheSame(oldItem: BgBean, newItem: BgBean): Boolean {
            return oldItem.selected == newItem.selected
        }
    }

}
