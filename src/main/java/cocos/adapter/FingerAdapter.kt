/*
 * Binds finger cursor options to list rows, each showing a name, the cursor image and a selected
 * state. Selection appears both as the item view's selected flag and as a check icon. The image
 * loads through ImageLoader, while recycling clears the view with Glide directly. Payload 0
 * refreshes only the selection views, and DiffCallback matches rows by id and compares only
 * selected.
 */
package cocos.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import cocos.bean.FingerBean
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmevik.cocos.R
import com.blankj.utilcode.util.Utils
import com.valmevik.box.corelibrary.image.ImageLoader
import com.valmevik.box.corelibrary.image.request.ImageRequestBuilder

class FingerAdapter : BaseQuickAdapter<FingerBean, BaseViewHolder>(R.layout.cocos_setting_item_finger_layout) {

    /**
     * Clears any Glide request bound to the image view before the holder is reused.
     */
    override fun onViewRecycled(holder: BaseViewHolder) {
        val ivImg = holder.getViewOrNull<ImageView>(R.id.ivImg)
        ivImg?.let {
            Glide.with(Utils.getApp()).clear(it)
        }
        super.onViewRecycled(holder)

    }
    override fun convert(holder: BaseViewHolder, item: FingerBean) {
       val ivImg = holder.getView<ImageView>(R.id.ivImg)
       val tvName = holder.getView<TextView>(R.id.tvName)
       val ivSelected = holder.getView<ImageView>(R.id.iv_selected)
       holder.itemView.apply { 
           isSelected = item.selected
       }
       ivSelected.visibility = if (item.selected) View.VISIBLE else View.GONE
       tvName.text = item.name
            // The row's cursor field is the image URL.
            ImageLoader.getInstance().loadImage(Utils.getApp(),ImageRequestBuilder.newBuilder().imageView(ivImg).setFlag(true).url(item.cursor).build())
    }

    override fun convert(holder: BaseViewHolder, item: FingerBean, payloads: List<Any>) {
        payloads.forEach {
            // Payload values other than 0 fall through and change nothing.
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

    class DiffCallback : DiffUtil.ItemCallback<FingerBean>() {
        override fun areItemsTheSame(oldItem: FingerBean, newItem: FingerBean): Boolean {
            return oldItem.id == newItem.id
        }

        /**
         * An item with the same id whose name or cursor changed counts as unchanged content.
         */
        override fun areContentsTheSame(oldItem: FingerBean, newItem: FingerBean): Boolean {
            return oldItem.selected == newItem.selected
        }
    }

}
