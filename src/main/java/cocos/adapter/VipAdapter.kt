/*
 * Binds VIP purchase plans into a row of square cards. Each card shows a badge chosen by
 * first_recharge, the plan name, a price line built with SpanUtils, and a selected or unselected
 * background. Card width is a third of the screen minus 60dp, and margins depend on position.
 */
package cocos.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import cocos.bean.BuyVipBean
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmevik.box.corelibrary.utils.orDefault
import com.valmevik.cocos.R
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils

class VipAdapter : BaseQuickAdapter<BuyVipBean, BaseViewHolder>(R.layout.cocos_item_vip) {

    override fun convert(holder: BaseViewHolder, item: BuyVipBean) {
        val clContent = holder.getView<ConstraintLayout>(R.id.constraint_root)
        val vBg = holder.getView<View>(R.id.bg_view)
        val tvTopTip = holder.getView<TextView>(R.id.tv_top_tip)
        val ivTop = holder.getView<ImageView>(R.id.iv_top)
        val tvTitle = holder.getView<TextView>(R.id.tv_title)
        val tv_current_money = holder.getView<TextView>(R.id.tv_current_money)

        // A first_recharge of 1 picks the red badge with fixed first-recharge text; any other
        // value uses the yellow badge and the plan's desc.
        if (item.first_recharge == 1) {
            ivTop.setImageResource(R.mipmap.ic_cocos_vip_red)
            tvTopTip.setTextColor(context.resources.getColor(R.color.white))
            tvTopTip.text = "首充优惠"
        } else {
            ivTop.setImageResource(R.mipmap.ic_cocos_vip_yellow)
            tvTopTip.setTextColor(context.resources.getColor(R.color.core_color_816E0C))
            tvTopTip.text = item.desc
        }
        tvTitle.text = item.name
        // Both prices pass through orDefault(0.0) and are truncated to whole units, so 29.9 shows
        // as 29. The current price is size 32 bold, followed by a 5dp gap and the struck-through
        // original price.
        tv_current_money.text = SpanUtils().append("￥").setFontSize(12, true).append(item.price.orDefault(0.0).toInt().toString())
            .setFontSize(32, true).setBold()
            .appendSpace(SizeUtils.dp2px(5f))
            .append("￥").setFontSize(12, true).setStrikethrough().append(item.ori_price.orDefault(0.0).toInt().toString()).setFontSize(13, true).setStrikethrough().create()

        if (item.isSelect) {
            vBg.setBackgroundResource(R.drawable.cocos_vip_select)
        } else {
            vBg.setBackgroundResource(R.drawable.cocos_vip_un_select)
        }

        val layoutParamsBg = vBg.layoutParams as ConstraintLayout.LayoutParams
        // For example, on a 1080px screen where dp2px(60f) is 180, each card is (1080 - 180) / 3 =
        // 300px square.
        val width = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(60f)) / 3
        layoutParamsBg.width = width
        layoutParamsBg.height = width
        vBg.layoutParams = layoutParamsBg

        val layoutParams = clContent.layoutParams as RecyclerView.LayoutParams
        // 计算间距
        var left = 0
        var right = 0
        val offset = SizeUtils.dp2px(10f)
        val leftOffset = SizeUtils.dp2px(20f)
        val rightOffset = SizeUtils.dp2px(20f)
        // Position 0 gets a 20dp left margin, the last position gets 10dp left and 20dp right, and
        // all others get 10dp left only. With a single item, position 0 matches first, so that
        // card gets no right margin.
        when (holder.adapterPosition) {
            0 -> {
                left = leftOffset
            }
            data.size - 1 -> {
                left = offset
                right = rightOffset
            }
            else -> {
                left = offset
            }
        }
        layoutParams.setMargins(
            left, 0, right, 0
        )
    }
}
