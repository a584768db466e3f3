/*
 * Binds purchase-history rows in a list that can page through LoadMoreModule. Each row loads the
 * goods cover with 6dp rounded corners, builds a paid-amount string from pay_mode and a label from
 * goods_type, and shows the logo only for goods_type 1.
 */
package pay.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmevik.box.corelibrary.image.ImageLoader
import com.valmevik.box.corelibrary.image.request.ImageRequestBuilder
import com.valmevik.box.corelibrary.utils.orDefault
import com.pay.module.R
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.Utils
import com.chad.library.adapter.base.module.LoadMoreModule
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import pay.bean.BuyRecordBean

class BuyRecordAdapter : BaseQuickAdapter<BuyRecordBean,BaseViewHolder>(R.layout.pay_item_pay_record), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: BuyRecordBean) {

        // Both strings start empty, so a pay_mode or goods_type not matched below leaves that text
        // blank.
        var goodsLabel = ""
        var payValue = ""
        val imgView = holder.getView<ImageView>(R.id.iv_img)
        val logoView = holder.getView<ImageView>(R.id.iv_logo)

        ImageLoader.getInstance().loadImage(Utils.getApp(), ImageRequestBuilder.builder()
                .url(item.goods_cover).imageView(imgView).transformEnabled(true)
                .transformation(RoundedCornersTransformation(SizeUtils.dp2px(6f), 0, RoundedCornersTransformation.CornerType.ALL))
                .build())

        // 1: paid with candy, 2: paid with money
        when (item.pay_mode) {
            1 -> {
                // Candy cost: a null goods_value counts as 0.0 and is truncated before
                // multiplying, e.g. 12.7 with count 3 gives 12*3 = "36糖果".
                payValue = "${orDefault(item.goods_value,0.0).toInt() * item.count}糖果"
            }
            2 -> {
                // Money cost stays a Double, so 6.0 with count 2 prints "￥12.0", with Kotlin's
                // default decimal text.
                payValue = "￥${orDefault(item.goods_value,0.0) * item.count.toDouble()}"
            }
        }

        when(item.goods_type){
            1 -> {
                goodsLabel = "主题"
            }
            2 -> {
                goodsLabel = "贴图"
            }
            // Types 3, 4 and 10 show a quantity such as "x2", while types 1 and 2 show a fixed
            // name.
            3 -> {
                goodsLabel = "x${item.count}"
            }
            4 -> {
                goodsLabel = "x${item.count}"
            }
            10 -> {
                goodsLabel = "x${item.count}"
            }
        }

        if(item.goods_type == 1){
            logoView.visibility= View.VISIBLE
        }else{
            logoView.visibility= View.INVISIBLE
        }
        // Each setText returns the holder, which lets the four texts be set in one chain.
        holder.setText(R.id.tv_title,item.goods_name).setText(R.id.tv_id,goodsLabel)
                .setText(R.id.tv_time,item.create_time).setText(R.id.tv_tips,payValue)
    }

}
