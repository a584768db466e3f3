/*
 * Shows one sticker series: a cover image with a blurred mask, an author row, a two-column sticker
 * grid with a footer, and an unlock-with-candy button. Data comes either from a SerialCard passed
 * in the intent, which is shown at once, or from the presenter by series id, which answers through
 * getSeriesData or loadFail. Both presenter callbacks start the shared-element enter transition
 * that onCreate postponed. Scrolling accumulates mDistanceY, which drives the cover height, the
 * mask, the background strip and the top title bar. EventBus messages and purchase results trigger
 * silent reloads and re-post unlock notices.
 */
package home.mvp.view.act

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.transition.ChangeBounds
import android.transition.ChangeImageTransform
import android.transition.TransitionInflater
import android.transition.TransitionSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.SpanUtils
import com.dylanc.loadinghelper.LoadingHelper
import app.analytics.AnalyticsInit
import app.analytics.ShareParams
import com.valmevik.box.corelibrary.viewanimator.ViewAnimator
import com.valmevik.box.corelibrary.bean.BuyGoodsResult
import com.valmevik.box.corelibrary.bean.GameUpdate
import com.valmevik.box.corelibrary.bean.SerialCard
import com.valmevik.box.corelibrary.bean.UnLockNotice
import app.events.BusHelper
import app.events.EventMessage
import app.common.CocosNavigator
import app.common.ToastUtil
import com.valmevik.box.corelibrary.image.ImageLoader
import com.valmevik.box.corelibrary.image.request.ImageRequestBuilder
import app.loading.ErrorState
import app.route.navigation.RouteNavigator
import app.share.dialog.ShareDialog
import app.share.dialog.ShareDialogBean
import app.cache.AppInfoSp
import app.cache.TokenStore
import com.valmevik.box.corelibrary.utils.getLockStatus
import com.valmevik.box.corelibrary.utils.getScreenHeight
import com.valmevik.box.corelibrary.utils.getScreenWidth
import com.valmevik.box.corelibrary.widget.decoration.GridDecorationBuilder
import com.valmevik.home.R
import com.umeng.socialize.UMShareAPI
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.SizeUtils
import com.dylanc.loadinghelper.ViewType
import home.adapter.StickerDetailAdapter
import home.mvp.contract.SeriesDetailContract
import home.mvp.presenter.SeriesDetailPresenter
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import kotlinx.android.synthetic.main.home_act_series_detail.*
import mvp.ljb.kt.act.BaseMvpFragmentActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @Desc: 系列贴图详情
 *
 */
@Route(path = "/home/series_detail")
class SeriesDetailActivity : BaseMvpFragmentActivity<SeriesDetailContract.IPresenter>(),
    SeriesDetailContract.IView, View.OnClickListener {

    /**
     * One adapter holds the stickers, the header built in setHeader and the footer added in
     * setFooter; item clicks read its data list.
     */
    private val mAdapter by lazy { StickerDetailAdapter() }

    private val mLayoutManager by lazy { GridLayoutManager(this, 2) }

    /**
     * Wraps the activity content and switches between the loading, error and content views; its
     * reload listener calls refreshData.
     */
    private val mLoadingHelper by lazy { LoadingHelper(this) }

    // 默认图片高度 按比例计算
    private val mDefaultHeight = getScreenWidth().toFloat() * 330 / 311

    /**
     * Null until the intent extra or a presenter result arrives; the unlock click, setHeader and
     * setLockStatus do nothing while it is null.
     */
    private var mSerialCard: SerialCard? = null

    /**
     * Every presenter load and every unlock notice uses this id.
     */
    private var mSerialId: Int = 0

    /**
     * Filled by ARouter.inject in onCreate; 1 selects loadSerialCard, any other value selects
     * loadSeriesData.
     */
    @Autowired
    @JvmField
    var mDetailType = 1

    //已刷新标识
    companion object {
        /**
         * Lives in the companion, so one value is shared by all instances and outlives a destroyed
         * activity; this class only exposes it.
         */
        private var needRefresh = false
        var isViewHalf = false
        fun isNeedRefresh() = needRefresh
        fun setNeedRefresh(refresh: Boolean) {
            this.needRefresh = refresh
        }
    }

    override fun registerPresenter(): Class<SeriesDetailPresenter> =
        SeriesDetailPresenter::class.java

    override fun isRegisterEventBus() = true

    override fun getLayoutId() = R.layout.home_act_series_detail

    /**
     * The footer is added here before any data exists; the header is added later, once a
     * SerialCard is known.
     */
    override fun initView() {
        super.initView()
        // 初始化RecyclerView
        setRecyclerView()
        // 设置页脚
        setFooter()
        // 添加item点击
        setClickListener()
        // 重新加载
        setRetry()

        // Debouncing drops rapid repeat taps; surviving taps go to onClick.
        ClickUtils.applySingleDebouncing(iv_close_up, this)
        ClickUtils.applySingleDebouncing(iv_share_up, this)

    }

    override fun initData() {
        super.initData()
        val serviceExtra = intent?.getSerializableExtra("KEY_SERIES_DATA")
        serviceExtra?.let {
            //从外面传过来的数据
            mSerialCard = serviceExtra as SerialCard
        }
        // Chooses between the local card and a network load.
        refreshData()
    }

    /**
     * 设置刷新数据
     */

    private fun refreshData() {
        // A passed-in card is shown without any network call or loading view; otherwise the id
        // comes from KEY_SERIES_ID, which defaults to 0 when absent.
        mSerialCard?.let {
            //从外面传过来的数据
            mSerialId = it.id
            mAdapter.setNewData(it.stickers?.toMutableList())
            setHeader()
        } ?: let {
            mSerialId = intent.getIntExtra("KEY_SERIES_ID", 0)
            loadDataOnline(true)
        }
    }


    /**
     * Because of type erasure, EventBus delivers every EventMessage to all three subscribers,
     * whatever its type argument; the code check is what separates them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGameOut(eventMessage: EventMessage<GameUpdate>) {
        if (eventMessage.code == 8) {
            loadDataOnline(false)
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBuyResult(message: EventMessage<Int>) {
        // Code 11 with data 1 reloads quietly and posts a goods-type-1 unlock notice. That notice
        // uses code 12, which unLockSuc ignores here because it only acts on goodsType 2.
        if (message.code == 11) {
            message.data?.let {
                if (it == 1) {
                    loadDataOnline(false)
                    noticeUnlockSuc(it, mSerialId)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun unLockSuc(message: EventMessage<UnLockNotice>) {
        // Code 12 with goodsType 2 shows a toast and reloads without the loading view.
        if (message.code == 12) {
            message.data?.let {
                if (it.goodsType == 2) {
                    ToastUtil.showMessage("贴图解锁成功")
                    loadDataOnline(false)
                }
            }
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_close_up -> {
                onBackPressed()
            }
            R.id.iv_share_up -> {
                val shareInfo = AppInfoSp.getShareInfo()
                ShareDialog.show(
                    supportFragmentManager,
                    ShareDialogBean.Builder()
                        .taskId(4)
                        .imgUrl(shareInfo.icon)
                        .title(shareInfo.title)
                        .message(shareInfo.content)
                        .setFrom("主题详情")
                        .targetUrl(shareInfo.url)
                        .build(1)
                )
            }

            // Acts only when can_use is not 1. For example, with 50 candies and a price of 30 the
            // presenter buys, and the result arrives in useCandyBuyResult; with 20 candies the pay
            // dialog opens. The analytics event is logged in both cases.
            R.id.bg_candy_unlock_theme -> {

                mSerialCard?.let {
                    val serialId = it.id
                    if (it.can_use != 1) {
                        if (TokenStore.getCandyCount() >= it.total_price) {
                            presenter?.buyGoods(serialId, 1)
                        } else {
                            RouteNavigator.showPayDialog(supportFragmentManager, "主题页面")
                        }
                        AnalyticsInit.eventLog(
                            "theme_unlock",
                            ShareParams.pairMap(
                                "type",
                                "糖果解锁",
                                "name",
                                it.name
                            )
                        )
                    }
                }
            }
        }

    }


    /**
     * 加载网络数据
     */
    private fun loadDataOnline(hasLoading: Boolean) {
        // Event-driven reloads pass false, so the current content stays visible while new data
        // loads.
        if (hasLoading) {
            mLoadingHelper.showLoadingView()
        }
        if (mDetailType == 1) {
            presenter?.loadSerialCard(mSerialId)
        } else {
            presenter?.loadSeriesData(mSerialId)
        }

    }

    /**
     * 设置点击事件
     */
    private fun setClickListener() {
        // The clicked sticker is taken from the adapter data at the given position.
        mAdapter.setOnItemClickListener { _, _, position ->
            val sticker = mAdapter.data[position]
            CocosNavigator.jumpToCocosDetail(
                getActivity(),
                supportFragmentManager,
                sticker,
                "主题页面"
            )
        }
    }

    /**
     * 设置RecyclerView
     */
    private fun setRecyclerView() {
        // 设置布局管理器
        recyclerView.layoutManager = mLayoutManager
        // 设置适配器
        recyclerView.adapter = mAdapter
        // 设置item装饰器
        recyclerView.addItemDecoration(
            GridDecorationBuilder(getActivity())
                .rowSpace(SizeUtils.dp2px(20f))
                .columnSpace(SizeUtils.dp2px(15f))
                .includeEdge(true)
                .edgeSpace(SizeUtils.dp2px(17f), SizeUtils.dp2px(17f))
                .build()
        )

        // dy is positive when scrolling toward later items, so mDistanceY is the net scroll since
        // the list was created. For example, three frames of dy = 10 give 30.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            //列表滚动时，修改头部的透明度
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                mDistanceY += dy
                setChangeImgTopHeight()
                setBgView()
                LogUtils.d("dev", "mDistanceY: $mDistanceY")

                // mAuthorHeight stays 0 until the author row is measured, and the 1 <= check keeps
                // the bar transparent until then. For example, with the author row at Y = 600, the
                // top bar gets its background and title once the net scroll reaches 600.
                if ((1 <= mAuthorHeight) && (mDistanceY >= mAuthorHeight)) {//当滚到顶部
                    group_top_up.setBackgroundResource(R.drawable.home_shape_r30_top_f7f7f7)
                    // The visibility checks make the swap and its animation run once per crossing,
                    // not on every scroll frame.
                    if (tv_title.visibility != View.VISIBLE) {
                        tvSeriesName?.let {
                            if (it.visibility != View.INVISIBLE) {
                                it.visibility = View.INVISIBLE
                            }
                        }
                        tv_title.visibility = View.VISIBLE
                        ViewAnimator.animate(tv_title)
                            .scale(1f, 0.95f, 0.9f)
                            .duration(200)
                            .interpolator(AccelerateDecelerateInterpolator())
                            .start()
                    }
                } else {//滚出可视范围
                    group_top_up.setBackgroundResource(R.color.transparent)
                    if (tv_title.visibility != View.GONE) {
                        tv_title.visibility = View.GONE
                        tvSeriesName?.let {
                            if (it.visibility != View.VISIBLE) {
                                it.visibility = View.VISIBLE
                            }
                            ViewAnimator.animate(it)
                                .scale(0.9f, 0.95f, 1f)
                                .duration(200)
                                .interpolator(AccelerateDecelerateInterpolator())
                                .start()
                        }
                    }
                }


            }
        })
    }

    // 获取控件高度需要等待控件绘制完成
    // 因此最好将延迟动画在绑定数据之前调用
    private fun delayAnimator() {
        // Must run before data binding; the transition is released by starAnimator from
        // getSeriesData or loadFail.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 延迟动画，待数据完成绑定且头部视图添加完毕
            // 具体绑定时机可根据业务调整，不能晚于post动画
            postponeEnterTransition()
        }
    }

    private fun starAnimator() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 针对延迟动画场景，需要在所有待绑定数据加载完成后调用
            // 开启共享元素入场动画
            startPostponedEnterTransition()
        }
    }

    /**
     * Target height for the cover area, recomputed from mDistanceY.
     */
    private var mHeight = 0
    private var mDistanceY = 0
    /**
     * Both measurements stay 0 until the first setHeader posts measure them, and neither is
     * overwritten after that.
     */
    private var mAuthorHeight = 0//作者那一行在屏幕中的高度
    private var mBgViewTop = 0//贴图页的背景条高度
    /**
     * Height equals the default height plus the scroll, capped at the screen height. For example,
     * on a 1080 px-wide screen the default is 1080 × 330 / 311 ≈ 1145, and a scroll of 200 gives
     * 1345.
     */
    private fun setChangeImgTopHeight() {
        //计算图片背景区域高度
        mHeight = (mDefaultHeight + mDistanceY).toInt()
        if (mHeight >= getScreenHeight()) {
            mHeight = getScreenHeight()
        }
        // The blurred mask is hidden only at zero scroll and is fully opaque otherwise.
        if (mDistanceY == 0) {
            iv_mask.alpha = 0f
        } else {
            iv_mask.alpha = 1f
        }
        (iv_top_img.layoutParams as ConstraintLayout.LayoutParams)
            .apply {
                // The resized layout params are assigned to iv_mask.
                width = getScreenWidth()
                height = mHeight
                iv_mask.layoutParams = this
            }
    }

    /**
     * The top is mBgViewTop minus the scroll, clamped to at least 15dp. For example, with
     * mBgViewTop = 900 and a 45 px margin, a scroll of 300 gives 600, and a scroll of 880 gives
     * 20, which is clamped to 45. At rest the strip is full-width and flat; once scrolled it gets
     * side margins and the rounded-top shape.
     */
    fun setBgView() {
        val margin = SizeUtils.dp2px(15f)
        (bg_view.layoutParams as ConstraintLayout.LayoutParams).apply {
            val top = if (mBgViewTop - mDistanceY > margin) {
                mBgViewTop - mDistanceY
            } else {
                margin
            }

            if (mDistanceY == 0) {
                bg_view.setBackgroundResource(R.color.home_color_f7f7f7)
                setMargins(0, top, 0, 0)
            } else {
                bg_view.setBackgroundResource(R.drawable.home_shape_r30_top_f7f7f7)
                setMargins(margin, top, margin, 0)
            }
            bg_view.layoutParams = this

        }
    }

    /**
     * 设置页脚
     */
    private fun setFooter() {
        // The list is passed as the parent so the footer gets matching layout params, but the
        // footer is not attached to it here.
        val footer = layoutInflater.inflate(
            R.layout.home_item_series_detail_footer,
            recyclerView,
            false
        )
        mAdapter.addFooterView(footer)
    }

    /**
     * 设置头部
     */
    private fun setHeader() {
        // Runs after every data load, including reloads; setHeaderView replaces the previous
        // header.
        mSerialCard?.let {
            val header = layoutInflater.inflate(
                R.layout.home_header_series_detail,
                null,
                false
            )
            mAdapter.setHeaderView(header)
            val ivTop = header.findViewById<ImageView>(R.id.iv_top)
            val ivAvatar = header.findViewById<ImageView>(R.id.iv_avatar)
            val tvAuthor = header.findViewById<TextView>(R.id.tv_author)

            tvSeriesName = header.findViewById<TextView>(R.id.tv_series_name)
            viewHalf = header.findViewById<View>(R.id.view_half)
            // The cover goes into iv_top_img with rounded top corners; the same image, blurred,
            // goes into the mask below.
            ImageLoader.getInstance().load(
                Utils.getApp(),
                ImageRequestBuilder.create()
                    .imageView(iv_top_img)
                    .url(it.complete_preview_webp)
                    .transform(RoundedCornersTransformation(20, 0, RoundedCornersTransformation.CornerType.TOP))
                    .webp(true)
                    .build()
            )

            ImageLoader.getInstance().load(
                Utils.getApp(),
                ImageRequestBuilder.create()
                    .imageView(iv_mask)
                    .url(it.complete_preview_webp)
                    .blur(25)
                    .webp(true)
                    .build()
            )
            // Without an uploader, the avatar and name keep their layout defaults.
            it.uploader?.let { uploader ->
                ImageLoader.getInstance().load(
                    Utils.getApp(),
                    ImageRequestBuilder.create()
                        .imageView(ivAvatar)
                        .url(uploader.avatar)
                        .placeholder(R.mipmap.ic_core_avatar)
                        .error(R.mipmap.ic_core_avatar)
                        .circle(true)
                        .build()
                )
                tvAuthor.text = uploader.nickname
            }
            tvSeriesName?.let { seriesName ->
                seriesName.text = it.name
            }
            tv_title.text = it.name
            // Posting waits for layout, so getLocationOnScreen returns real coordinates; index 1
            // is the Y value.
            tvAuthor.post {
                var locations = IntArray(2)
                tvAuthor.getLocationOnScreen(locations)
                if (mAuthorHeight == 0) {
                    mAuthorHeight = locations[1]
                }
            }

            // The strip's top is derived from the author row's Y minus qb_px_30. setBgView then
            // places the strip before any scrolling has happened.
            viewHalf?.let {
                it.post {
                    var locations = IntArray(2)
                    tvAuthor.getLocationOnScreen(locations)
                    if (mBgViewTop == 0) {
                        mBgViewTop = locations[1] - resources.getDimensionPixelSize(R.dimen.qb_px_30)
                    }
                    setBgView()

                }
            }
            setLockStatus(tv_candy_unlock_theme, bg_candy_unlock_theme)

        }
    }

    private var tvSeriesName: TextView? = null
    private var viewHalf: View? = null

    /**
     * Plays the shared-element return transition where supported instead of closing immediately.
     */
    override fun onBackPressed() {
        supportFinishAfterTransition()
    }


    /**
     * Injection runs before super so mDetailType is filled before the base class's onCreate runs;
     * the transition is postponed afterwards.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        // 延迟动画开启
        delayAnimator()
        // 设置转场动画
        setupWindowAnimations()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * 配置窗口动画
     */
    private fun setupWindowAnimations() {
        // The slide-in enter transition lasts 500 ms. Without the overlay, the shared cover image
        // animates inside the window's own view hierarchy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 初始化滑动入场动画
            val slideTransition = TransitionInflater.from(this)
                .inflateTransition(R.transition.slide_from_bottom)
            window.enterTransition = slideTransition
            window.enterTransition.apply {
                duration = 500
            }
            // 共享元素是否使用覆盖层
            window.setSharedElementsUseOverlay(false)
            // 设置共享元素进入动画
            window.sharedElementEnterTransition =
                TransitionSet()
                    .addTransition(ChangeImageTransform())
                    .addTransition(ChangeBounds())
        }
    }

    /**
     * Shows the error view with the message and still starts the postponed transition, so the
     * screen does not stay postponed after a failure.
     */
    override fun loadFail(msg: String, page: Int) {
        mLoadingHelper.let {
            it.showErrorView()
            val loadingView = it.getAdapter<ErrorState>(ViewType.ERROR)
            loadingView.setMessage(msg)
            loadingView.show()
        }
        starAnimator()
    }

    /**
     * Stores the card, so later clicks, retries and unlock notices use this data.
     */
    override fun getSeriesData(data: SerialCard) {
        mLoadingHelper.showContentView()
        mSerialCard = data
        mAdapter.setNewData(data.stickers?.toMutableList())
        setHeader()
        starAnimator()
    }

    /**
     * The new integral from the result is saved before the quiet reload; only goods type 1 shows
     * the toast.
     */
    override fun useCandyBuyResult(id: Int, data: BuyGoodsResult, goodsType: Int) {
        TokenStore.saveIntegral(data.integral)
        loadDataOnline(false)
        if (goodsType == 1) {
            ToastUtil.showMessage("恭喜大大解锁成功~")
        }
        noticeUnlockSuc(goodsType, id)
    }

    /**
     * Type 1 sends the ids of all stickers in the current card, or an empty list when there are
     * none. Type 2 sends no list. Any other type posts nothing.
     */
    private fun noticeUnlockSuc(goodsType: Int, id: Int) {
        when (goodsType) {
            1 -> {
                //主题
                val unLockNotice =
                    UnLockNotice(goodsType, id, ArrayList<Int>().apply {
                        mSerialCard?.stickers?.forEach {
                            add(it.id)
                        }
                    })
                BusHelper.postMessage(EventMessage(12, unLockNotice))
            }
            2 -> {
                //贴图
                val unLockNotice =
                    UnLockNotice(goodsType, id, null)
                BusHelper.postMessage(EventMessage(12, unLockNotice))
            }
        }
    }


    private fun setRetry() {
        // A retry goes back through refreshData, so it reuses mSerialCard when one is already
        // held.
        mLoadingHelper.setOnReloadListener {
            refreshData()
        }
    }

    /**
     * Status 1 shows the button with its price. For example, a price of 30 gives "30 解锁主题", with
     * the number enlarged to 22sp. Any other status hides both views.
     */
    private fun setLockStatus(tvLock: TextView, bgView: View) {
        mSerialCard?.let {
            val status = getLockStatus(it.can_use, it.is_own)
            if (status != 1) {
                bgView.visibility = View.GONE
                tvLock.visibility = View.GONE
            } else {
                bgView.visibility = View.VISIBLE
                tvLock.visibility = View.VISIBLE
                tvLock.text = SpanUtils().append(it.total_price.toString()).setFontSize(22, true)
                    .append(" ").append("解锁主题").create()
            }
        }
        ClickUtils.applySingleDebouncing(bg_candy_unlock_theme, this)
    }

    /**
     * Forwards results to UMShareAPI so share-dialog callbacks complete; final stops subclasses
     * from overriding this.
     */
    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(Utils.getApp()).onActivityResult(requestCode, resultCode, data)
    }
}
