/*
 * Lists pay-centre sections, each a titled block holding a three-column grid of goods shown by a
 * nested BuyCandyAdapter. ItemTypeProvider takes the view type from PayCenterBean.type; types 1
 * and 2 share one layout and differ only in the title and colours set in convert. The listener
 * given to setItemClickListener is wrapped in an ItemClickDispatcher for each nested grid as rows
 * bind, so it should be set before the list is shown.
 */
package pay.adapter

import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmevik.box.corelibrary.widget.decoration.GridDecorationBuilder
import com.valmevik.box.corelibrary.bean.BuyGoodsInfo
import com.pay.module.R
import com.blankj.utilcode.util.SizeUtils
import pay.bean.PayCenterBean

class PayCenterAdapter : BaseDelegateMultiAdapter<PayCenterBean, BaseViewHolder>(){

    /**
     * This is read only in convert, so rows bound before it is set get no item clicks until they
     * rebind.
     */
    private var mListener : OnItemClickListener? = null

    init {
        setMultiTypeDelegate(ItemTypeProvider())
        getMultiTypeDelegate()?.addItemType(1,R.layout.pay_item_pay_center_list)
            ?.addItemType(2,R.layout.pay_item_pay_center_list)

    }

    fun setItemClickListener(listener : OnItemClickListener){
        mListener = listener
    }

    override fun convert(holder: BaseViewHolder, item: PayCenterBean) {
        val tvTitle = holder.getView<TextView>(R.id.tv_title)
        val ivLeft = holder.getView<ImageView>(R.id.iv_left)
        val ivRight = holder.getView<ImageView>(R.id.iv_right)
        val recyclerview = holder.getView<RecyclerView>(R.id.recyclerview)
        // A new nested adapter is made on every bind and replaces the one the recycled
        // RecyclerView held before.
        val buyCandyAdapter = BuyCandyAdapter()
        if(mListener!=null){
            buyCandyAdapter.setOnItemClickListener(ItemClickDispatcher(mListener!!))
        }
        recyclerview.adapter = buyCandyAdapter
        recyclerview.layoutManager = GridLayoutManager(context,3)
        // A recycled RecyclerView keeps its decorations, so adding one on every bind would stack
        // the spacing; the count check adds it only once.
        if(recyclerview.itemDecorationCount == 0){
            recyclerview.addItemDecoration(GridDecorationBuilder(context)
                .color(R.color.white_color)
                .spacing(SizeUtils.dp2px(8f))
                .margin(SizeUtils.dp2px(20f),SizeUtils.dp2px(20f))
                .build()
            )
        }
        buyCandyAdapter.setList(item.list)
        // A type other than 1 or 2 leaves the title and colours as the recycled view last had
        // them.
        when(item.type){
            1 -> {
                tvTitle.text = "糖果店"
                // The two side images must have GradientDrawable backgrounds, or the casts below
                // throw ClassCastException.
                tvTitle.setTextColor(context.resources.getColor(R.color.color_ff8080))
                (ivLeft.background as GradientDrawable).setColor(context.resources.getColor(R.color.color_ff8080))
                (ivRight.background as GradientDrawable).setColor(context.resources.getColor(R.color.color_ff8080))
            }
            2 -> {
                tvTitle.text = "小灯泡"
                tvTitle.setTextColor(context.resources.getColor(R.color.core_color_ffb508))
                (ivLeft.background as GradientDrawable).setColor(context.resources.getColor(R.color.core_color_ffb508))
                (ivRight.background as GradientDrawable).setColor(context.resources.getColor(R.color.core_color_ffb508))
            }
        }
    }

    /**
     * Receives the goods item tapped in any nested grid.
     */
    interface OnItemClickListener{
        fun onItemClick(info : BuyGoodsInfo)
    }
}
