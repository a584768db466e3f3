/*
 * Binds each Selection to a row showing its preview image with rounded corners, its title, and two
 * tinted backgrounds chosen by the row's adapter position. The colours come from the colorPairs
 * map, which init fills for keys 0 to 5; rows at any other position get no setColor call. convert
 * loads the image through ImageLoader, and onViewRecycled clears the Glide request on the same
 * view, so a reused row stops loading the previous item's image.
 */
package home.adapter

import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmevik.box.corelibrary.utils.parseColor
import com.valmevik.home.R
import com.valmevik.box.corelibrary.image.ImageLoader
import com.valmevik.box.corelibrary.image.request.ImageRequestBuilder
import com.blankj.utilcode.util.SizeUtils
import home.bean.Selection
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class CollectionChildAdapter : BaseQuickAdapter<Selection, BaseViewHolder>(R.layout.home_item_collection_child) {
    // Two background colours per item position
    var colorPairs: HashMap<Int, List<String>>? = hashMapOf()
    init {
        colorPairs!![0] = mutableListOf("#33ff8080","#4dff8080")
        colorPairs!![1] = mutableListOf("#338099FF","#4d8099FF")
        colorPairs!![2] = mutableListOf("#33FFB280","#4dFFB280")
        colorPairs!![3] = mutableListOf("#33FFB0D2","#4dFFB0D2")
        colorPairs!![4] = mutableListOf("#337FE15C","#4d7FE15C")
        colorPairs!![5] = mutableListOf("#338686C8","#4d8686C8")
    }

    override fun convert(holder: BaseViewHolder, item: Selection) {
        val ivCollection = holder.getView<ImageView>(R.id.iv_collection)
        val ivOne = holder.getView<ImageView>(R.id.iv_one)
        val ivTwo = holder.getView<ImageView>(R.id.iv_two)
        // Both backgrounds must be GradientDrawable in the layout, or these casts throw
        // ClassCastException. mutate() keeps each view's colour its own: drawables from the same
        // resource share their state.
        val oneRound = ivOne.background.mutate() as GradientDrawable
        val twoRound = ivTwo.background.mutate() as GradientDrawable
        // Example: position 1 tints iv_one with entry index 0 and iv_two with index 1; position 6
        // or -1 (no position) finds no key, so the colour step is skipped.
        val position = holder.adapterPosition
        val list = colorPairs?.get(position)
        if (list != null){
            // Each list must hold at least two strings, and every entry set in init does.
            oneRound.setColor(list[0].parseColor())
            twoRound.setColor(list[1].parseColor())
        }
        // SizeUtils.dp2px scales by screen density, so on a density of 3 the 105x148 dp target
        // becomes 315x444 px and the 6 dp corner radius becomes 18 px on all four corners.
        ImageLoader.getInstance().load(
            Utils.getApp(), ImageRequestBuilder.newBuilder()
                .target(ivCollection).url(item.preview_webp)
                .circleCrop(false)
                .size(SizeUtils.dp2px(105f), SizeUtils.dp2px(148f))
                .transform(RoundedCornersTransformation(SizeUtils.dp2px(6f), 0, RoundedCornersTransformation.CornerType.ALL))
                .build()
        )
        holder.getView<TextView>(R.id.tv_collection).text = item.title
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        // getViewOrNull returns null when the id is not in the layout, and then nothing is
        // cleared.
        holder.getViewOrNull<ImageView>(R.id.iv_collection)?.let {
            Glide.with(Utils.getApp()).clear(it)
        }
    }
}
