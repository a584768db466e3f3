/*
 * Shows a load-more list of Selection entries in two layouts, chosen per item by selectionType: a
 * month card with a large styled month number and an image, and a collection card with a title, a
 * description, colour-tinted backgrounds and an image. The delegate set up in init maps each type
 * to its layout. convert branches on the same field, so an item whose type is neither 1 nor 2 is
 * not bound at all. Taps on either image go to the adapter's child-click listener. Recycling
 * clears any Glide request on either image.
 */
package home.adapter

import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmevik.box.corelibrary.utils.parseColor
import com.valmevik.home.R
import com.valmevik.box.corelibrary.image.ImageLoader
import com.valmevik.box.corelibrary.image.request.ImageRequestBuilder
import com.blankj.utilcode.util.SizeUtils
import home.bean.Selection
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import java.util.Calendar
import java.util.Locale

class SelectionAdapter : BaseDelegateMultiAdapter<Selection, BaseViewHolder>(), LoadMoreModule {
    // Item type 1 = month, 2 = collection
    class SelectionTypeProvider : BaseMultiTypeDelegate<Selection>() {
        override fun getItemType(data: List<Selection>, position: Int): Int {
            // The value read here must be one of the types registered in init.
            return data[position].selectionType
        }
    }

    init {
        setMultiTypeDelegate(SelectionTypeProvider())
        // addItemType returns the delegate, so the calls chain; the ?. skips registration if no
        // delegate is set.
        getMultiTypeDelegate()?.addItemType(1, R.layout.home_item_selection_month)
            ?.addItemType(2, R.layout.home_item_selection_collection)
        addChildClickViewIds(R.id.iv_month, R.id.iv_collection)
    }

    override fun convert(holder: BaseViewHolder, item: Selection) {
        when (item.selectionType) {
            1 -> {
                val monthTv = holder.getView<TextView>(R.id.tv_month)
                val monthIv = holder.getView<ImageView>(R.id.iv_month)
                val calendar = Calendar.getInstance()
                // timestamp is in seconds and is multiplied by 1000 to get milliseconds; the month
                // is read in the device's default time zone.
                calendar.timeInMillis = item.timestamp * 1000
                // Calendar.MONTH is zero-based, so a raw value of 2 becomes 3.
                val monthOfYear = calendar.get(Calendar.MONTH) + 1
                // Pads to two digits: 3 becomes "03", while 11 stays "11".
                val month = if (monthOfYear < 10) {
                    String.format(Locale.CHINA, "0%d", monthOfYear)
                } else {
                    monthOfYear.toString()
                }
                val span = SpanUtils()
                    .append(month)
                // Only the row at adapter position 0 gets color_ff8080; every other month row uses
                // core_font_color_666666.
                if (holder.adapterPosition == 0) {
                    span.setForegroundColor(context.resources.getColor(R.color.color_ff8080))
                } else {
                    span.setForegroundColor(context.resources.getColor(R.color.core_font_color_666666))
                }
                // SpanUtils applies the colour, size (60 dp) and typeface to the month segment
                // only; the fixed suffix appended afterwards keeps the TextView's default style.
                monthTv.text = span
                    .setFontSize(60, true)
                    .setTypeface(Typeface.createFromAsset(context.assets, "font/num.ttf"))
                    .append("月精选")
                    .create()
                // The month image is centre-cropped to 315x300 dp with 20 dp corners.
                ImageLoader.getInstance().load(
                    Utils.getApp(),
                    ImageRequestBuilder.newBuilder()
                        .url(item.preview_webp)
                        .target(monthIv)
                        .centerCrop(true)
                        .size(SizeUtils.dp2px(315f), SizeUtils.dp2px(300f))
                        .transform(
                            RoundedCornersTransformation(
                                SizeUtils.dp2px(20f),
                                0,
                                RoundedCornersTransformation.CornerType.ALL
                            )
                        )
                        .build()
                )

            }
            2 -> {
                val collectionTv = holder.getView<TextView>(R.id.tv_collection)
                val collectionIv = holder.getView<ImageView>(R.id.iv_collection)
                val tipsTv = holder.getView<TextView>(R.id.tv_tips)
                val maskIv = holder.getView<ImageView>(R.id.iv_mask)
                val leftIv = holder.getView<ImageView>(R.id.iv_left)
                collectionTv.text = item.title
                tipsTv.text = item.desc
                // One parsed colour tints both the mask and the left views; both backgrounds must
                // be GradientDrawable or the casts throw.
                val color = item.color.parseColor()
                (maskIv.background as GradientDrawable).setColor(color)
                (leftIv.background as GradientDrawable).setColor(color)

                // Same request as the month image, except the height is 350 dp.
                ImageLoader.getInstance().load(
                    Utils.getApp(),
                    ImageRequestBuilder.newBuilder()
                        .url(item.preview_webp)
                        .target(collectionIv)
                        .centerCrop(true)
                        .size(SizeUtils.dp2px(315f), SizeUtils.dp2px(350f))
                        .transform(
                            RoundedCornersTransformation(
                                SizeUtils.dp2px(20f),
                                0,
                                RoundedCornersTransformation.CornerType.ALL
                            )
                        )
                        .build()
                )

            }
        }
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        // Each lookup returns null when its id is absent from this row's layout, and then that
        // clear is skipped.
        val monthIv = holder.getViewOrNull<ImageView>(R.id.iv_month)
        val collectionIv = holder.getViewOrNull<ImageView>(R.id.iv_collection)
        monthIv?.let {
            Glide.with(Utils.getApp()).clear(monthIv)
        }
        collectionIv?.let {
            Glide.with(Utils.getApp()).clear(collectionIv)
        }
        super.onViewRecycled(holder)
    }


}
