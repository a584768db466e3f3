/*
 * Binds Sticker items into cards whose image width comes from the screen width. Only the first
 * position gets an extra left margin. Each card loads either a rounded preview or a box image,
 * depending on the sticker's parts and steps. Taps on the lock icon reach the adapter's child
 * click listener, and a recycled row has the Glide load on its image cleared.
 */
package home.adapter

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.valmevik.box.corelibrary.image.ImageLoader
import com.valmevik.box.corelibrary.image.request.ImageRequestBuilder
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmevik.box.corelibrary.bean.Sticker
import com.valmevik.box.corelibrary.utils.loadAnimBoxUrlWithSize
import com.valmevik.box.corelibrary.utils.loadLock
import com.valmevik.home.R
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.SizeUtils
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * 首页：所有喜爱列表
 */
class AllLoveAdapter :
    BaseQuickAdapter<Sticker, BaseViewHolder>(R.layout.home_item_all_love) {

    init {
        addChildClickViewIds(R.id.iv_lock)
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        // Clearing stops an earlier request from finishing into an image view that now belongs to
        // another item.
        holder.getViewOrNull<ImageView>(R.id.iv_img)?.let { Glide.with(Utils.getApp()).clear(it) }
    }

    override fun convert(holder: BaseViewHolder, item: Sticker) {
        val constraintRoot = holder.getView<ConstraintLayout>(R.id.constraint_root)
        val iv_img = holder.getView<ImageView>(R.id.iv_img)
        //初始化宽
        val layoutParams = iv_img.layoutParams as ConstraintLayout.LayoutParams
        // Truncated to an int. For example, if ScreenUtils.getScreenWidth() returns 1080 and SizeUtils.dp2px(40f) returns 120, the
        // width is (1080 - 120) / 2.3 = 417.39, giving 417.
        layoutParams.width = ((ScreenUtils.getScreenWidth() - SizeUtils.dp2px(40f)) / 2.3).toInt()
        iv_img.layoutParams = layoutParams
        //边距
        val leftMargin = SizeUtils.dp2px(20f)
        // The 10dp right margin is applied at every position and spaces each card from the next.
        val rightMargin = SizeUtils.dp2px(10f)

        //设置边距
        val p = constraintRoot.layoutParams as RecyclerView.LayoutParams
        // Both branches set all four margins because holders are reused; a holder first bound at
        // position 0 would otherwise keep its 20dp left margin at other positions.
        if (holder.adapterPosition == 0) {
            p.setMargins(leftMargin, 0, rightMargin, 0)
        } else {
            p.setMargins(0, 0, rightMargin, 0)
        }
        // Reassigning layoutParams makes the view apply the changed margins.
        constraintRoot.layoutParams = p
        //加载预览图
        loadPreview(item, iv_img)
        //加载锁定标志
        loadLock(holder.getView<ImageView>(R.id.iv_lock), item)
    }

    /**
     * 【加载预览图】
     * @param sticker 贴纸节点数据
     * @param ivImg 预览图控件
     */
    fun loadPreview(sticker: Sticker, ivImg: ImageView) {
        // A sticker whose parts.size equals steps gets its preview_webp at 138x195dp, with 14dp
        // rounded corners and animation on. Any other count goes through loadAnimBoxUrlWithSize at
        // the same size.
        if (sticker.parts.size == sticker.steps) {
            ImageLoader.getInstance().loadImage(
                Utils.getApp(),
                ImageRequestBuilder.create().url(sticker.preview_webp)
                    .error(R.mipmap.ic_core_placeholder)
                    .placeholder(R.mipmap.ic_core_placeholder)
                    .photoView(ivImg).playAnimation(true)
                    .resize(SizeUtils.dp2px(138f), SizeUtils.dp2px(195f))
                    .roundBorder(
                        RoundedCornersTransformation(
                            SizeUtils.dp2px(14f),
                            0,
                            RoundedCornersTransformation.CornerType.ALL
                        )
                    )
                    .build()
            )
        } else {
            loadAnimBoxUrlWithSize(sticker, ivImg, 138, 195)
        }
    }

}
