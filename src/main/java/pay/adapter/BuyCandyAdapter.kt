/*
 * Binds one BuyGoodsInfo per grid cell: the background image is sized to a third of the screen
 * width less 56dp, the recommend tag and count colour follow the recommend flag, and the cover
 * image, count text and price are filled in. Taps on the price view are registered as child
 * clicks, and whole-cell clicks come from whatever item listener the owner sets.
 */
package pay.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmevik.box.corelibrary.image.ImageLoader
import com.valmevik.box.corelibrary.image.request.ImageRequestBuilder
import com.valmevik.box.corelibrary.bean.BuyGoodsInfo
import com.valmevik.box.corelibrary.utils.getScreenWidth
import com.pay.module.R
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.Utils

class BuyCandyAdapter : BaseQuickAdapter<BuyGoodsInfo,BaseViewHolder>(R.layout.pay_item_buy_candy){
    init {
        // Child clicks on tv_money go to an OnItemChildClickListener, not to the item click
        // listener.
        addChildClickViewIds(R.id.tv_money)
    }

    override fun convert(holder: BaseViewHolder, item: BuyGoodsInfo) {
        // Three items per row
        val width = (getScreenWidth() - SizeUtils.dp2px(56f))/3

        val imgBg = holder.getView<ImageView>(R.id.iv_bg)
        val tvTips = holder.getView<TextView>(R.id.tv_recommend)
        val tvCount = holder.getView<TextView>(R.id.tv_candy_num)
        val tvMoney = holder.getView<TextView>(R.id.tv_money)

        // For example, a 1080px screen with dp2px(56f)=168px gives (1080-168)/3 = 304px per cell
        // image.
        val lp = imgBg.layoutParams as ConstraintLayout.LayoutParams
        lp.width = width
        imgBg.layoutParams = lp
        if(item.recommend == 1){
            tvTips.visibility= View.VISIBLE
            tvCount.setTextColor(context.resources.getColor(R.color.color_ff8080))
        }else{
            // INVISIBLE keeps the tag's space in the layout, unlike GONE.
            tvTips.visibility = View.INVISIBLE
            tvCount.setTextColor(context.resources.getColor(R.color.pay_color_ffa900))
        }
        ImageLoader.getInstance().loadImage(Utils.getApp(), ImageRequestBuilder.builder()
            .url(item.cover).imageView(holder.getView<ImageView>(R.id.iv_goods_img)).build())

        // Type 10 shows the sugar amount and type 3 shows nums; for any other type the text is not
        // set here, so it keeps whatever the view held before.
        if(item.type == 10){
            tvCount.text = "${item.content.sugar}糖果"
        }else if(item.type == 3){
            tvCount.text = "${item.content.nums}个"
        }

        // The price is printed as given after the yuan sign, with no rounding or formatting.
        tvMoney.text = "￥${item.price}"
    }
}
