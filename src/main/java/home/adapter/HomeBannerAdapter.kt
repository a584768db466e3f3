/*
 * Binds each Banner in the list to the banner library's image holder by loading its image through
 * the shared ImageLoader.
 */
package home.adapter

import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.valmevik.box.corelibrary.image.ImageLoader
import com.valmevik.box.corelibrary.image.request.ImageRequestBuilder
import com.valmevik.home.R
import home.bean.Banner

/**
 * The recommend page's banner: one picture per banner; the banner's data comes with setDatas.
 */
class HomeBannerAdapter : BannerImageAdapter<Banner>(mutableListOf()) {
    /**
     * The same placeholder shows while loading and on failure, and centerCrop fills the holder's
     * image view.
     */
    override fun onBindView(holder: BannerImageHolder, data: Banner, position: Int, size: Int) {
        ImageLoader.getInstance().load(
            holder.imageView.context,
            ImageRequestBuilder.create()
                .imageView(holder.imageView)
                .url(data.image)
                .placeholder(R.drawable.ic_series_load_placeholder)
                .error(R.drawable.ic_series_load_placeholder)
                .centerCrop(true)
                .build()
        )
    }
}
