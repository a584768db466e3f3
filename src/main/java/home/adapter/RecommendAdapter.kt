/*
 * Binds a home recommendation feed in which each HomeRecommend row's numeric type picks one of six
 * layouts: a banner, a horizontal "everyone loves" sticker strip, a this-month and last-month
 * selection pair, a collection grid, a painter series card and a sticker grid. convert sends each
 * row to a private init method that fills that layout's views and wires clicks to the single
 * CydaNixItemClick callback, while banner clicks go to a separate OnBannerListener. The strip and
 * the sticker grid reuse one lazily created inner adapter each, so every row of those types shares
 * that adapter's data. Callers should set both listeners before rows are bound, because clicks
 * that arrive while a listener is null are dropped.
 */
package home.adapter

import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.Utils
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.analytics.AnalyticsInit
import app.analytics.ShareParams
import com.valmevik.box.corelibrary.bean.SerialCard
import com.valmevik.box.corelibrary.bean.Sticker
import com.valmevik.box.corelibrary.image.ImageLoader
import com.valmevik.box.corelibrary.image.request.ImageRequestBuilder
import com.valmevik.box.corelibrary.utils.parseColor
import com.valmevik.box.corelibrary.widget.decoration.GridDecorationBuilder
import com.valmevik.home.R
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnBannerListener
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.DebouncingUtils
import home.bean.Banner
import home.bean.HomeRecommend
import home.bean.Selection
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import java.util.Locale

/**
 * 推荐adapter
 */
class RecommendAdapter : BaseDelegateMultiAdapter<HomeRecommend, BaseViewHolder>(), LoadMoreModule {

    /**
     * One instance backs every type-2 row, and getAllLoveAdapter hands out this same instance.
     */
    private val mAllLoveAdapter: AllLoveAdapter by lazy { AllLoveAdapter() }
    /**
     * Public and shared by every type-6 row, so outside code can reach the same data that the grid
     * shows.
     */
    val mRecommendStickerAdapter by lazy { CategoryDetailAdapter() }
    /**
     * Receives painter, sticker and selection clicks. While it is null, those clicks do nothing.
     */
    private var mItemClickListener: CydaNixItemClick? = null
    /**
     * Banner clicks are forwarded here through the wrapper built in initBanner.
     */
    private var listener: OnBannerListener<Banner>? = null

    /**
     * Registers the mapping from type to layout. It must run before any row is bound, or the
     * delegate cannot pick a layout for that type.
     */
    init {
        // The type comes straight from the item's type field, so a row whose type is outside 1 to
        // 6 has no registered layout.
        setMultiTypeDelegate(object : BaseMultiTypeDelegate<HomeRecommend>() {
            override fun getItemType(data: List<out HomeRecommend>, position: Int): Int {
                return data[position].type
            }

        })
        getMultiTypeDelegate()?.apply {
            addItemType(1, R.layout.home_item_recommend_banner)
                .addItemType(2, R.layout.home_item_all_love_recycler)
                .addItemType(3, R.layout.home_item_recommend_selection)
                .addItemType(4, R.layout.home_item_recommend_collection)
                .addItemType(5, R.layout.home_item_recomment_painter)
                .addItemType(6, R.layout.home_item_recommend_sticker)
        }
        // Only these child ids are reported to the base adapter's child-click listener. The
        // selection and collection arrows and both month posters are handled by whoever sets that
        // listener, not inside this class.
        addChildClickViewIds(
            R.id.tv_selection_right,
            R.id.tv_collection_right,
            R.id.iv_current,
            R.id.iv_last
        )
    }

    /**
     * Returns the same instance that initNewCard attaches to the strip, so changes made through it
     * show up in that row.
     */
    fun getAllLoveAdapter(): AllLoveAdapter {
        return mAllLoveAdapter
    }

    /**
     * Any exception while reading the strip's layout manager or casting it, including a null
     * manager failing the cast, is turned into a null result.
     */
    fun getAllLoveLayoutManager(): LinearLayoutManager? {
        return try {
            mAllLoveAdapter.recyclerView.layoutManager
                .run {
                    this as LinearLayoutManager
                }
        } catch (e: Exception) {
            null
        }
    }

    fun setBannerListener(listener: OnBannerListener<Banner>) {
        this.listener = listener
    }

    fun setCydaNixItemClick(listener: CydaNixItemClick) {
        mItemClickListener = listener
    }

    /**
     * A type with no branch here binds nothing and leaves the recycled views as they were.
     */
    override fun convert(holder: BaseViewHolder, item: HomeRecommend) {
        when (item.type) {
            1 -> {
                val banner = holder.getView<com.youth.banner.Banner<Banner, BannerAdapter<Banner, *>>>(
                    R.id.banner
                )
                val indicator = holder.getView<CircleIndicator>(R.id.indicator)
                initBanner(indicator, banner, item.banner)
            }

            2 -> {
                initNewCard(holder, item)
            }
            3 -> {
                initMonth(holder, item)
            }
            4 -> {
                initCollection(holder, item)
            }
            5 -> {
                initPainter(holder, item)
            }
            6 -> {
                initSticker(holder, item)
            }
        }
    }

    /**
     * 画师系列
     */
    private fun initPainter(holder: BaseViewHolder, item: HomeRecommend) {

        // Only the first painter card is shown. A null or empty list returns early, so a recycled
        // view keeps whatever an earlier bind put into it.
        val ivImg = holder.getView<ImageView>(R.id.iv_img)
        val ivAvatar = holder.getView<ImageView>(R.id.iv_avatar)

        val serialCard = item.painters
        //列表为空
        if (serialCard.isNullOrEmpty()) {
            return
        }

        val tCard = serialCard[0]

        ImageLoader.getInstance().loadImage(
            Utils.getApp(),
            ImageRequestBuilder.builder().imageView(ivImg)
                .url(tCard.complete_preview_webp)
                .transformation(
                    RoundedCornersTransformation(
                        Utils.getApp().resources.getDimension(R.dimen.qb_px_20).toInt(),
                        0,
                        RoundedCornersTransformation.CornerType.TOP
                    )
                )
                .crossFade(true)
                .build()
        )

        // With no uploader, the author name and avatar are not set and keep their previous
        // contents.
        tCard.uploader?.let {
            holder.setText(R.id.tv_author, it.nickname)

            ImageLoader.getInstance().loadImage(
                Utils.getApp(),
                ImageRequestBuilder.builder().imageView(ivAvatar)
                    .url(it.avatar)
                    .placeholder(R.mipmap.ic_core_avatar)
                    .errorPic(R.mipmap.ic_core_avatar)
                    .circle(true)
                    .build()
            )
        }
        holder.setText(R.id.tv_series_name, tCard.name)
        // The listener captures this bind's card and image view. A later bind replaces it, so a
        // click always reports the card that is currently shown.
        holder.getView<LinearLayout>(R.id.linear_painter).setOnClickListener {
            mItemClickListener?.onPainterClick(tCard, ivImg)
        }

    }

    /**
     * 推荐贴贴
     */
    private fun initSticker(holder: BaseViewHolder, item: HomeRecommend) {
        // Sets a two-column grid and the shared sticker adapter on every bind.
        val recyclerView = holder.getView<RecyclerView>(R.id.recyclerView_sticker)

        //设置网格布局管理器
        recyclerView.layoutManager = GridLayoutManager(
            context, 2
        )
        //设置recyler
        recyclerView.adapter = mRecommendStickerAdapter
        // The guard stops repeated binds of the same view from stacking decorations, which would
        // add the spacing again each time.
        if (recyclerView.itemDecorationCount == 0) {
            //设置item的分割线
            recyclerView.addItemDecoration(
                GridDecorationBuilder(Utils.getApp())
                    .dividerColor(R.color.white_color)
                    .horizontalSpace(SizeUtils.dp2px(11f))
                    .edgeSpace(SizeUtils.dp2px(20f), SizeUtils.dp2px(20f))
                    .build()
            )
        }

        var recommendSticker = item.recommendSticker
        // Only a page-1 payload replaces the shared adapter's data. With a null payload or any
        // other page number the grid keeps its current items.
        if (null != recommendSticker && recommendSticker.page == 1) {
            mRecommendStickerAdapter.setNewData(recommendSticker.sticker.toMutableList())
        }
        //添加回调函数
        mRecommendStickerAdapter.setOnItemClickListener { adapter, view, position ->
            val sticker = mRecommendStickerAdapter.data[position]
            // The position indexes the shared adapter's current data, not the item passed to this
            // bind.
            mItemClickListener?.onStickerClick(sticker)
        }
    }

    /**
     * 合集
     */
    private fun initCollection(holder: BaseViewHolder, item: HomeRecommend) {
        //合集

        val topicSubjects: List<Selection>? = item.topic_subjects
        // A null or empty list skips the whole setup, leaving a recycled grid as it was.
        if (null != topicSubjects && topicSubjects.size > 0) {
            // Each bind creates a fresh adapter, so a click reads from the list given in this
            // bind.
            val collectionAdapter = CollectionChildAdapter()
            val recyclerView = holder.getView<RecyclerView>(R.id.recyclerView_collection)
            //设置六宫格管理器
            recyclerView.layoutManager = GridLayoutManager(
                context,
                3
            )
            recyclerView.adapter = collectionAdapter
            // The same guard as in the sticker grid keeps the 20dp edge, 10dp vertical and 20dp
            // horizontal spacing from piling up on rebinds.
            if (recyclerView.itemDecorationCount == 0) {
                //设置item的分割线
                recyclerView.addItemDecoration(
                    GridDecorationBuilder(Utils.getApp())
                        .backgroundColor(R.color.white_color)
                        .edgeSpace(SizeUtils.dp2px(20f), SizeUtils.dp2px(20f))
                        .verticalSpace(SizeUtils.dp2px(10f))
                        .horizontalSpace(SizeUtils.dp2px(20f))
                        .build()
                )
            }
            collectionAdapter.setNewData(topicSubjects.toMutableList())
            //添加回调函数
            collectionAdapter.setOnItemClickListener { adapter, view, position ->
                val selection = collectionAdapter.data[position]
                // Also passes the tapped cell's collection image view along with the selection.
                mItemClickListener?.onSelectionClick(
                    selection,
                    view.findViewById<ImageView>(R.id.iv_collection)
                )
            }
        }
    }

    /**
     * 上月
     */
    private fun initMonth(holder: BaseViewHolder, item: HomeRecommend) {
        // Index 0 of month_subjects fills the current-month views and index 1 fills the last-month
        // views.
        val currentImg = holder.getView<ImageView>(R.id.iv_current)
        val currentMask = holder.getView<ImageView>(R.id.iv_current_mask)
        val currentTv = holder.getView<TextView>(R.id.tv_current)
        val lastImg = holder.getView<ImageView>(R.id.iv_last)
        val lastMask = holder.getView<ImageView>(R.id.iv_last_mask)
        val lastTv = holder.getView<TextView>(R.id.tv_last)

        val monthSubjects: List<Selection>? = item.month_subjects
        // At least two entries are required. With fewer entries nothing is bound, and a recycled
        // view keeps its old posters and titles.
        if (null != monthSubjects && monthSubjects.size >= 2) {
            val selection = monthSubjects?.get(0)
            val selection1 = monthSubjects?.get(1)

            selection?.apply {    //本月精选
                currentTv.text = title
                //精选海报
                ImageLoader.getInstance().loadImage(
                    Utils.getApp(),
                    ImageRequestBuilder.builder().imageView(currentImg)
                        .url(preview_webp)
                        .size(SizeUtils.dp2px(162f), SizeUtils.dp2px(230f))
                        .transformation(RoundedCornersTransformation(SizeUtils.dp2px(10f), 0, RoundedCornersTransformation.CornerType.ALL))
                        .build()
                )
                //精选描述背景
                val paint = currentMask.drawable as GradientDrawable
                // The mask's drawable must be a GradientDrawable or the cast throws. It is tinted
                // with the selection's own color string.
                paint.setColor(parseColor(color))
                // 242 out of 255 leaves the tint about 95 percent opaque, so a little of the
                // poster behind it shows through.
                paint.alpha = 242
            }
            selection1?.apply {   //上月精选
                lastTv.text = title
                //精选海报
                ImageLoader.getInstance().loadImage(
                    Utils.getApp(),
                    ImageRequestBuilder.builder().imageView(lastImg)
                        .url(preview_webp)
                        .size(SizeUtils.dp2px(162f), SizeUtils.dp2px(230f))
                        .transformation(
                            RoundedCornersTransformation(
                                SizeUtils.dp2px(10f),
                                0,
                                RoundedCornersTransformation.CornerType.ALL
                            )
                        )
                        .build()
                )
                //精选描述背景
                val paint1 = lastMask.drawable as GradientDrawable
                paint1.setColor(parseColor(color))
                paint1.alpha = 242
            }

        }

    }

    /**
     * Every method is called only from the click handlers wired in the init methods above.
     */
    interface CydaNixItemClick {
        /**
         * 画师套系点击事件
         */
        fun onPainterClick(serialCard: SerialCard, img: ImageView)

        /**
         * 合集推荐默认最爱点击
         */
        fun onStickerClick(sticker: Sticker)

        /**
         * 精选推荐点击事件
         * 以本月和上月为例
         */
        fun onSelectionClick(selection: Selection, img: ImageView)
    }

    /**
     * 大家都爱
     */
    private fun initNewCard(holder: BaseViewHolder, item: HomeRecommend) {
        // The strip is rebuilt on each bind with a new horizontal layout manager and fresh data on
        // the shared adapter.
        val sticker: List<Sticker> = item.latest_stickers
        //大家都爱
        val recyclerView = holder.getView<RecyclerView>(R.id.recyclerView_all_love)
        // With both focus flags off, the nested strip cannot take focus inside the outer list.
        recyclerView.isFocusable = false
        recyclerView.isFocusableInTouchMode = false
        //线性布局管理器
        val linearLayoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        // Lets the horizontal strip prepare its first three items ahead of time while the outer
        // list scrolls this row into view.
        linearLayoutManager.initialPrefetchItemCount = 3
        recyclerView.layoutManager = linearLayoutManager
        //设置recyler
        recyclerView.adapter = mAllLoveAdapter
        // Replaces the shared adapter's data, which also changes what getAllLoveAdapter exposes.
        mAllLoveAdapter.setNewData(sticker.toMutableList())
        //添加回调函数
        mAllLoveAdapter.setOnItemClickListener { adapter, view, position ->
            if (DebouncingUtils.isValid(view)) {
                // Runs only when the debounce check accepts the click, so fast repeat taps on the
                // same view neither fire the callback nor log twice.
                val sticker = mAllLoveAdapter.data[position]
                mItemClickListener?.onStickerClick(sticker)

                // For sticker id 12 at position 3, the logged name is "大家都爱 当前id:12 位置为：3".
                umClick(
                    java.lang.String.format(
                        Locale.CHINA, "%s 当前id:%d 位置为：%d",
                        "大家都爱", sticker.id, position
                    )
                )
            }
        }
    }

    /**
     * 添加banner和指示器
     * @param indicator 指示器
     * @param banner    目标banner实体类
     * @param list      banner 列表数据
     */
    private fun initBanner(
        indicator: CircleIndicator,
        banner: com.youth.banner.Banner<Banner, BannerAdapter<Banner, *>>,
        list: List<Banner>
    ) {
        // Each bind creates a new banner adapter and sets a new click wrapper.
        val bannerAdapter = HomeBannerAdapter()

        banner.setAdapter(bannerAdapter)
        banner.setIndicator(indicator, false)
        banner.setOnBannerListener(object : OnBannerListener<Banner> {
            // The wrapper reads the listener field at click time, so a listener set after binding
            // still gets banner clicks.
            override fun OnBannerClick(data: Banner?, position: Int) {
                listener?.OnBannerClick(data, position)
            }

        })
        // start is called before the data is set here, and autoplay is also started and stopped
        // again from the attach and detach hooks below.
        banner.start()
        banner.setIndicatorNormalColor(
            Utils.getApp().resources.getColor(R.color.white_color)
        )
        banner.setIndicatorSelectedColor(
            Utils.getApp().resources.getColor(R.color.color_ff8080)
        )
        // The items are supplied last, after the adapter, indicator, listener and colors are in
        // place.
        banner.setDatas(list)
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Only the view at adapter position 0 is checked for a banner. getViewOrNull returns null
        // when that view has no banner, so other layouts are skipped.
        if (holder.adapterPosition == 0) {
            holder.getViewOrNull<com.youth.banner.Banner<*, *>>(R.id.banner)?.start()
        }
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Stops autoplay while the banner is off screen, mirroring the start call on attach.
        if (holder.adapterPosition == 0) {
            holder.getViewOrNull<com.youth.banner.Banner<*, *>>(R.id.banner)?.stop()
        }
    }

    /**
     * Sends a card_click analytics event whose only parameter is "name", set to the given string.
     */
    private fun umClick(name: String) {
        AnalyticsInit.eventLog(
            "card_click",
            ShareParams.singleMap("name", name)
        )
    }
}
