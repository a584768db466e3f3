/*
 * Adapter that binds a list of image URL strings to login_item_contribution rows, loading each URL
 * into iv_img with center-crop and a corner radius of 10.
 */
package login.adapter

import android.widget.ImageView
import com.valmevik.box.corelibrary.image.ImageLoader
import com.valmevik.box.corelibrary.image.request.ImageRequestBuilder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmevik.login.R
import com.blankj.utilcode.util.Utils

/**
 * 投稿图片适配器
 */
class ContributionAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.login_item_contribution) {

    init {
        // Registers iv_delete so that taps on it go to the adapter's child-click listener, not the
        // row click.
        addChildClickViewIds(R.id.iv_delete)
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        item?.let {
            // Loads through the application context from Utils.getApp(), not the row view's own
            // context.
            holder.getView<ImageView>(R.id.iv_img).let { imgView ->
                ImageLoader.getInstance().loadImage(
                    Utils.getApp(),
                    ImageRequestBuilder.builder().imageView(imgView).url(it).isCenterCrop(true).imageRadius(10).build()
                )
            }
        }

    }
}
