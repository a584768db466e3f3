/*
 * Builds and drives the welfare task list. showTasks splits the presenter's TaskResponse into a
 * sign-in header row, an optional titled group of non-daily tasks and a titled daily group, then
 * hands them to DailyTaskAdapter. Row clicks branch on task_type and status to claim a reward,
 * play an ad, open a share dialog, open the app market or open another page. Results come back
 * through showReceiveResult or showCompleteResult, which toast, store balances and reload. Reloads
 * also come from onResume, the retry view and EventBus messages. mClickPosition links the click
 * handlers, the one-second ticker and onResume, so all of them act on the row tapped last.
 */
package task.welfare.ui

import android.Manifest
import android.content.Intent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.kyleduo.switchbutton.SwitchButton
import app.analytics.AnalyticsInit
import app.analytics.ShareParams
import com.valmevik.box.corelibrary.bean.CompleteTaskBean
import com.valmevik.box.corelibrary.bean.LoginInfo
import com.valmevik.box.corelibrary.bean.TaskBean
import app.cache.AppInfoSp
import app.cache.TokenStore
import app.callback.VideoLoadCallback
import app.events.EventMessage
import app.route.navigation.RouteNavigator
import app.share.dialog.ShareDialog
import app.share.dialog.ShareDialogBean
import app.common.PermissionUtil
import app.common.RequestPermissionSuccessListener
import app.common.RxTimerUtil
import app.common.ToastUtil
import com.valmevik.box.corelibrary.utils.hideLoadingDialog
import com.valmevik.box.corelibrary.utils.openAppMarket
import com.valmevik.box.corelibrary.utils.showLoadingDialog
import com.valmevik.box.corelibrary.viewanimator.AnimationListener
import com.valmevik.box.corelibrary.viewanimator.ViewAnimator
import com.valmevik.task.R
import com.umeng.socialize.UMShareAPI
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.blankj.utilcode.util.DebouncingUtils
import kotlinx.android.synthetic.main.task_fragment_task_center.*
import mvp.base.kt.fragment.BaseMvpFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.sign.reminder.SignReminderScheduler
import task.adapter.DailyTaskAdapter
import task.adapter.DailyTaskAdapter.ShowTopTipsAnim
import task.bean.ReceiveBean
import task.bean.TaskMultiBean
import task.bean.TaskResponse
import task.bean.TaskTitleBean
import task.bean.TaskTopBean
import task.dialog.TaskDialogManager
import app.task.contract.WelfareContract
import task.mvp.presenter.WelfarePresenter
import app.task.util.TimedTaskChecker
import java.util.Date

/**
 * 福利中心
 */
class WelfareFragment : BaseMvpFragment<WelfareContract.WelfarePresenter>(),
    WelfareContract.WelfareView, View.OnClickListener {

    /**
     * Takes no arguments, because the fragment loads its data itself in onResume.
     */
    companion object {
        fun newInstance(): WelfareFragment {
            return WelfareFragment()
        }
    }

    /**
     * 时间选择器
     */
    private var timePickerView: TimePickerView? = null
    /**
     * Set once the tip carousel starts. Later showTopTips calls from rebinding the header then
     * return early, so only one animation loop runs per fragment instance.
     */
    private var hasShowAnim = false
    /**
     * The running tip animation. Its stop listener restarts it after a 3000 ms pause, and
     * onDestroy cancels it.
     */
    private var mAnimator: ViewAnimator? = null
    /**
     * Starts at creation time and is reset whenever a review row (task_type 6) is tapped. onResume
     * measures the time away from it, and it is set to 0 once that completion has been sent.
     */
    private var mClickTime = System.currentTimeMillis()

    /**
     * 列表中最后点击的position
     */
    private var mClickPosition = 0
    /**
     * Only the first onResume shows the loading view; every later resume reloads without it.
     */
    private var mFirstIn = true
    /**
     * Created on first use. initRecyclerView attaches it, and every handler looks up rows in its
     * data list by position at the moment of use.
     */
    private val mAdapter: DailyTaskAdapter by lazy {
        DailyTaskAdapter()
    }

    /**
     * 每秒刷新最后点击的定时任务的状态
     */
    private fun startTimedTaskTicker() {
        // showTasks calls this after every reload, so cancelling first keeps reloads from
        // stacking a second one-second ticker on top of the last.
        RxTimerUtil.cancel()
        // Each tick re-checks only the row at mClickPosition. A timed task (task_type 5) that
        // TimedTaskChecker still reports as pending keeps status -1. Once it is no longer pending,
        // the ticker stops and status becomes 3 if num equals complete_num, otherwise 1. Example:
        // num 5 and complete_num 5 give 3, while num 5 and complete_num 2 give 1.
        RxTimerUtil.interval(
            1000L,
            object : RxTimerUtil.IRxNext {
                override fun onNext(number: Long) {
                    // A position outside the current list stops the ticker instead of throwing on
                    // the index.
                    if (mClickPosition >= 0 && mClickPosition < mAdapter.data.size) {
                        val bean = mAdapter.data[mClickPosition]
                        // Only type 3 rows carry a taskBean. Header (1), title (2) and type 4 rows
                        // are skipped here, and the ticker keeps running.
                        if (bean.type == 3) {
                            val taskBean = bean.taskBean
                            taskBean?.let {
                                if (it.task_type == 5) {
                                    if (TimedTaskChecker.isPendingTimedTask(it)) {
                                        it.status = -1
                                    } else {
                                        RxTimerUtil.cancel()
                                        if (it.num == it.complete_num) {
                                            it.status = 3
                                        } else {
                                            it.status = 1
                                        }
                                    }
                                }
                                // Any type 3 row at the position is redrawn every second, so the
                                // adapter re-renders it from whatever status it now holds.
                                mAdapter.notifyItemChanged(mClickPosition)
                            }
                        }
                    } else {
                        RxTimerUtil.cancel()
                    }
                }
            })
    }

    private fun initRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recyclerView.adapter = mAdapter
        // The handlers read the row at click time rather than capturing it, so they stay correct
        // after setList replaces the data.
        setClickListener()
    }

    private fun setClickListener() {
        // Child clicks serve the sign-in header row (tv_sign, tv_recharge). The position is
        // recorded before the login check, so the ticker and onResume see the tapped row even when
        // only the login dialog appears.
        mAdapter.setOnItemChildClickListener { _, view, position ->
            mClickPosition = position
            val bean = mAdapter.data[position]
            if (!TokenStore.instance.isLogin()) {
                RouteNavigator.showLoginDialog(childFragmentManager, "福利社")
                return@setOnItemChildClickListener
            }
            when (view.id) {
                //签到、签到双倍
                R.id.tv_sign -> {
                    // taskTop is only set on the type 1 header built from a task_type 1 entry; on
                    // other rows it is null and nothing happens.
                    val taskTop = bean.taskTop
                    taskTop?.let {
                        // hasSign was derived in showTasks from status == 3, so a finished sign-in
                        // only toasts.
                        if (it.hasSign) {
                            ToastUtil.showMessage("今日已签到")
                        } else {
                            AnalyticsInit.eventLog(
                                "sign_in",
                                ShareParams.noMap()
                            )
                            activity?.let {
                                // The dialog offers two routes: a plain completion with double =
                                // false, or a rewarded ad whose onSuccess completes with double =
                                // true. Either result returns through showCompleteResult.
                                TaskDialogManager.showSignInDialog(
                                    childFragmentManager,
                                    taskTop.signCandyNum,
                                    View.OnClickListener { presenter?.completeTask(taskTop.taskId, false) },
                                    View.OnClickListener {
                                        AnalyticsInit.eventLog(
                                            "sign_in_double_AD",
                                            ShareParams.noMap()
                                        )
                                        // Only onSuccess acts. The load and error callbacks are
                                        // empty, so an ad that fails to load or play completes
                                        // nothing.
                                        RouteNavigator.showAdWithListener(
                                            activity!!,
                                            "783", "福利社", object : VideoLoadCallback {
                                                override fun onVideoLoadSuccess() {
                                                }

                                                override fun onSuccess() {
                                                    presenter?.completeTask(taskTop.taskId, true)
                                                }

                                                override fun onError(p0: String?) {
                                                }
                                            }, true)
                                    })
                            }
                        }
                    }
                }
                R.id.tv_recharge -> {
                    activity?.let {
                        RouteNavigator.showPayDialog(childFragmentManager, "福利社")
                    }
                }
            }
        }
        // Row clicks dispatch on task_type for type 3 rows. Status 3 only toasts that the task is
        // done, status 2 calls receiveReward, status 1 means the user still has to act, and -1
        // marks a timed task still counting.
        mAdapter.setOnItemClickListener { _, view, position ->
            mClickPosition = position
            if (!TokenStore.instance.isLogin()) {
                RouteNavigator.showLoginDialog(childFragmentManager, "福利社")
            } else {
                val bean = mAdapter.data[position]
                if (bean.type == 3) {
                    val taskBean = bean.taskBean
                    taskBean?.let {
                        when (taskBean.task_type) {
                            2
                            -> {
                                // Type 2 can only be claimed here. Any status other than 3 or 2
                                // just prompts the user to go and do the task.
                                if (it.status == 3) {
                                    ToastUtil.showMessage("已完成任务")
                                } else if (it.status == 2) {
                                    presenter?.receiveReward(it.id)
                                } else {
                                    ToastUtil.showMessage("快去完成任务吧")
                                }
                            }
                            3//贴图作品
                            -> {
                                // Status 1 only shows a prompt to share a sticker work. No action
                                // or completion is started from this row.
                                if (it.status == 3) {
                                    ToastUtil.showMessage("已完成任务")
                                } else if (it.status == 1) {
                                    ToastUtil.showMessage("快去分享贴图作品吧")
                                }
                            }
                            4
                            -> {
                                if (it.status == 3) {
                                    ToastUtil.showMessage("已完成任务")
                                } else if (it.status == 1) {
                                    // The share payload comes from the cached share info, with
                                    // taskId 4 matching this task_type. No completion is requested
                                    // from this click.
                                    val share = AppInfoSp.getShareInfo()
                                    ShareDialog.show(
                                        childFragmentManager, ShareDialogBean.Builder()
                                            .taskId(4)
                                            .imgUrl(share.icon)
                                            .title(share.title)
                                            .message(share.content)
                                            .targetUrl(share.url)
                                            .setFrom("糖果中心")
                                            .build(1)
                                    )
                                }
                            }
                            5//定时任务
                            -> {
                                if (it.status == 3) {
                                    ToastUtil.showMessage("已完成任务")
                                } else if (it.status == -1) {
                                    //计时中，不处理
                                } else {
                                    //防抖
                                    if (DebouncingUtils.isValid(view, 1000L)) {
                                        activity?.let {
                                            AnalyticsInit.eventLog(
                                                "welfare_AD",
                                                ShareParams.noMap()
                                            )
                                            RouteNavigator.showAdWithListener(
                                                it,
                                                "776", "福利社", object : VideoLoadCallback {
                                                    override fun onVideoLoadSuccess() {
                                                    }

                                                    override fun onSuccess() {
                                                        // The timed task completes with double = true. In
                                                        // the reload that follows, showTasks asks
                                                        // isPendingTimedTask again and may mark the task -1.
                                                        presenter?.completeTask(taskBean.id, true)
                                                    }

                                                    override fun onError(p0: String?) {
                                                    }
                                                }, true)
                                        }
                                    }
                                }
                            }
                            6//好评
                            -> {
                                // The tap time is recorded for every status, but onResume only
                                // completes the task if this row is still task_type 6 with status
                                // 1.
                                mClickTime = System.currentTimeMillis()
                                if (it.status == 3) {
                                    ToastUtil.showMessage("已完成任务")
                                } else if (it.status == 1) {
                                    // The user leaves the app for the store listing. The later
                                    // onResume, more than 3000 ms after the tap, is what sends the
                                    // completion.
                                    openAppMarket(Utils.getApp(), Utils.getApp().packageName)
                                    AnalyticsInit.eventLog(
                                        "comment_good",
                                        ShareParams.noMap()
                                    )
                                }
                            }
                            7//完善资料
                            -> {
                                // Status 2 claims the reward. Any other unfinished status opens
                                // the profile page, and the claim happens on a later tap once a
                                // reload reports status 2.
                                if (it.status == 3) {
                                    ToastUtil.showMessage("已完成任务")
                                } else if (it.status == 2) {
                                    presenter?.receiveReward(it.id)
                                } else {
                                    RouteNavigator.openUserInfo()
                                    AnalyticsInit.eventLog(
                                        "complete_info",
                                        ShareParams.noMap()
                                    )
                                }
                            }
                            8
                            -> {
                                // Same pattern as type 7, except an unfinished row opens the VIP
                                // page.
                                if (it.status == 3) {
                                    ToastUtil.showMessage("已完成任务")
                                } else if (it.status == 2) {
                                    presenter?.receiveReward(it.id)
                                } else {
                                    RouteNavigator.openVipPage(childFragmentManager, "福利社")
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private fun setRetry() {
        // Retry reloads with the loading view shown, as the first entry does.
        stateView?.setOnReloadListener {
            loadData(true)
        }
    }

    private fun setTopListener() {
        mAdapter.setTopListener(object : ShowTopTipsAnim {
            override fun showTopTips(view: TextView, tipList: List<String>) {
                try {
                    // The adapter may call this on every bind of the header; the flag lets only
                    // the first call animate.
                    if (hasShowAnim) return
                    hasShowAnim = true
                    // index is captured by the stop listener and walks through tipList, wrapping
                    // to 0. With three tips it shows 0, 1, 2, 0, 1 and so on.
                    var index = 0
                    // An empty tipList throws here. The catch below swallows the exception, and no
                    // animation starts.
                    view.text = tipList[index]
                    if (mAnimator != null) {
                        mAnimator?.cancel()
                    }
                    // Each cycle fades, scales and slides the text in over 2000 ms. After a 3000
                    // ms pause, the next tip's text is set and the same animator restarts.
                    mAnimator = ViewAnimator.animate(view)
                        .alpha(0f, 0.5f, 1f)
                        .scale(0f, 0.5f, 1f)
                        .translationY(88f, 0f)
                        .translationX(100f, 0f)
                        .interpolator(AccelerateDecelerateInterpolator())
                        .duration(2000L)
                        .onStop(object : AnimationListener.OnStopListener {
                            override fun onStop() {
                                index++
                                if (index >= tipList.size) {
                                    index = 0
                                }
                                view.postDelayed({
                                    view.text = tipList[index]
                                    mAnimator?.restart()
                                }, 3000L)
                            }
                        })
                        .start()
                } catch (e: Exception) {
                }
            }

            // Toggling the reminder switch first requests calendar read and write permission. Only
            // after it is granted does checking open the time picker, and unchecking cancel the
            // reminder.
            override fun onSignAlertChanged(buttonView: CompoundButton, checked: Boolean) {
                activity?.let {
                    PermissionUtil.requestPermission(
                        it,
                        object : RequestPermissionSuccessListener(it) {
                            override fun onRequestPermissionSuccess() {
                                if (checked) {
                                    showSignInAlertDialog(buttonView)
                                } else {
                                    SignReminderScheduler.cancelReminder(it)
                                }
                            }
                        }, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
                }
            }
        })
    }

    private fun showSignInAlertDialog(buttonView: CompoundButton) {
        // Any earlier picker is dismissed and dropped, so one picker shows at a time and the
        // button listeners below reach the current one.
        timePickerView?.dismiss()
        timePickerView = null
        timePickerView = TimePickerBuilder(
            activity,
            OnTimeSelectListener { date, _ ->
                sendCalenderEvent(date, buttonView)
            })
            .setLayoutRes(R.layout.task_dialog_sign_in_alert,
                CustomListener {
                    val tv_sure = it.findViewById<TextView>(R.id.tv_sure)
                    val tv_cancel = it.findViewById<TextView>(R.id.tv_cancel)

                    tv_sure.setOnClickListener {
                        // returnData fires the OnTimeSelectListener passed to the builder, which
                        // calls sendCalenderEvent with the chosen time before the picker closes.
                        timePickerView?.returnData()
                        timePickerView?.dismiss()
                    }

                    tv_cancel.setOnClickListener {
                        timePickerView?.dismiss()
                        // The switch is reset without firing its listener, so
                        // onSignAlertChanged is not entered again.
                        if (buttonView is SwitchButton) buttonView.setCheckedNoEvent(false)
                    }
                })

            .isCenterLabel(false)
            .setType(booleanArrayOf(false, false, false, true, true, false))
            .setLabel(
                resources.getString(R.string.task_year),
                resources.getString(R.string.task_month),
                resources.getString(R.string.task_day),
                resources.getString(R.string.task_hour),
                resources.getString(R.string.task_min),
                resources.getString(R.string.task_second)
            )
            .isCenterLabel(false)
            .build()
        // Only the hour and minute wheels are enabled (the fourth and fifth flags), though labels
        // are supplied for all six fields.
        timePickerView?.show()
    }

    private fun sendCalenderEvent(date: Date, buttonView: CompoundButton) {
        activity?.let {
            // Only the hour and minute of the chosen date are kept. Picking 08:30 stores 8 and 30,
            // and both are saved before scheduleReminder is called.
            AppInfoSp.saveSignInHour(date.hours)
            AppInfoSp.saveSignInMin(date.minutes)
            // On success the given switch is turned on without firing its listener. On failure the
            // reminder is cancelled, and the layout's sb_sign_alert switch is turned off, also
            // without firing.
            if (SignReminderScheduler.scheduleReminder(it)) {
                ToastUtils.showShort(resources.getString(R.string.task_tips_on))
                if (buttonView is SwitchButton) {
                    buttonView.setCheckedNoEvent(true)
                }
            } else {
                ToastUtils.showShort(resources.getString(R.string.task_tips_on_failed))
                SignReminderScheduler.cancelReminder(it)
                sb_sign_alert.setCheckedNoEvent(false)
            }
        }
    }

    override fun registerPresenter(): Class<WelfarePresenter> {
        // The base fragment is given the presenter class to create, so presenter is nullable and
        // every call goes through presenter?.
        return WelfarePresenter::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.task_fragment_task_center
    }

    /**
     * Wiring only. The first load happens in onResume, which runs after initView.
     */
    override fun initView(view: View) {
        super.initView(view)
        initRecyclerView()
        setTopListener()
        setRetry()
    }

    override fun lazyInit() {
    }

    /**
     * 是否注册EventBus
     */
    override fun isRegisterEventBus(): Boolean {
        // Returning true opts this fragment into EventBus registration, which the @Subscribe
        // handlers below depend on.
        return true
    }

    /**
     * EventBus dispatches by the EventMessage class alone, since the type argument is erased, so
     * every handler here receives every EventMessage and filters on code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginOut(message: EventMessage<Int>) {
        // Code 4 triggers a quiet reload; any other code is ignored by this handler.
        if (message.code == 4) {
            loadData(false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuc(message: EventMessage<LoginInfo>) {
        if (message.code == 3) {
            loadData(false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateCandyOrBulb(message: EventMessage<Int>) {
        // Codes 10 and 15 both trigger a quiet reload.
        if (message.code == 10 ||
            message.code == 15
        ) {
            loadData(false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBuyGoodsSuc(message: EventMessage<Int>) {
        if (message.code == 11) {
            // Only row 0 is redrawn, with no reload. Row 0 is the sign-in header when the last
            // response had a task_type 1 entry.
            mAdapter.notifyItemChanged(0)
        }
    }

    private fun loadData(showLoading: Boolean) {
        // showLoading = true switches stateView to its loading view. The presenter result then
        // brings up the content view through showTasks or the error view through loadFail.
        if (showLoading) stateView?.showLoadingView()
        presenter?.loadTasks()
    }

    override fun onResume() {
        super.onResume()
        // mFirstIn is cleared after the first call, so returning from another screen refreshes the
        // list quietly.
        loadData(mFirstIn)
        if (mFirstIn) mFirstIn = false
        // The review task only completes when the user comes back more than 3000 ms after tapping
        // its row. Returning after 5000 ms completes it; returning after 2000 ms does nothing. A tap
        // sends the completion once.
        if (mClickTime > 0 && System.currentTimeMillis() - mClickTime > 3000) {
            // The row is looked up again at resume time. If a reload has moved rows, the task_type
            // 6 and status 1 checks keep other rows from being completed.
            if (mClickPosition >= 0) {
                if (mAdapter.data.size > mClickPosition) {
                    val bean = mAdapter.data[mClickPosition]
                    if (bean.type == 3) {
                        val taskBean = bean.taskBean
                        if (taskBean != null && taskBean.task_type == 6 && taskBean.status == 1) {
                            presenter?.completeTask(taskBean.id, false)
                            mClickTime = 0L
                        }
                    }
                }
            }
        }
    }

    fun showToast(task: TaskBean) {
        // gift_val 0 gives a plain completion toast. Otherwise gift_type 1 means candy, with
        // sign-in (task_type 1) worded differently, and any other gift_type means bulbs. Example:
        // task_type 1, gift_type 1 and gift_val 20 give the sign-in text with +20 candy.
        if (task.gift_val == 0) {
            ToastUtil.showMessage("完成任务")
            return
        }
        val message: String
        if (task.gift_type == 1) {
            //糖果
            message =
                if (task.task_type == 1) "签到成功 +${task.gift_val} 糖果" else "恭喜获得 ${task.gift_val} 糖果"
        } else {
            //灯泡
            message = "恭喜获得 ${task.gift_val} 小灯泡"
        }
        ToastUtil.showMessage(message)
    }

    /**
     * Each task lands in exactly one bucket, because when takes the first match. task_type 1
     * becomes the header, then is_daily != 1 goes to the first titled group, and everything else
     * goes to the daily group.
     */
    override fun showTasks(data: TaskResponse) {
        stateView?.showContentView()
        val topItems = ArrayList<TaskMultiBean>()
        val luluItems = ArrayList<TaskMultiBean>()
        val dailyItems = ArrayList<TaskMultiBean>()
        data.list.forEach {
            when {
                it.task_type == 1 -> {
                    topItems.add(
                        TaskMultiBean(
                            1,
                            null,
                            null,
                            TaskTopBean(
                                it.id,
                                it.gift_val,
                                data.tips,
                                it.status == 3 // 完成状态
                            )
                        )
                    )
                }
                // A task_type 1 entry never reaches this branch, even if it is not daily. Review
                // tasks (type 6) are dropped here while AppInfoSp reports preview mode.
                it.is_daily != 1 -> {
                    if (it.task_type == 6 && AppInfoSp.isPreview()) {
                        return@forEach
                    }
                    luluItems.add(
                        TaskMultiBean(
                            3,
                            taskBean = it
                        )
                    )
                }
                else -> {
                    var bean: TaskMultiBean?
                    //如果是定时任务
                    if (it.task_type == 5) {
                        bean = null
                        //如果开启广告
                        if (AppInfoSp.isOpenAd()) {
                            if (TimedTaskChecker.isPendingTimedTask(it)) {
                                it.status = -1
                            }
                            bean = TaskMultiBean(3, taskBean = it)
                        }
                    } else {
                        bean = TaskMultiBean(3, taskBean = it)
                    }
                    bean?.let { multiBean -> dailyItems.add(multiBean) }
                }
            }
        }
        // Final order: header rows, then the first title and its rows, then one type 4 row if
        // daily rows exist, then the daily title and the daily rows.
        val items = ArrayList<TaskMultiBean>()
        if (topItems.isNotEmpty())
            items.addAll(topItems)
        if (luluItems.isNotEmpty()) {
            items.add(
                TaskMultiBean(
                    2,
                    null,
                    TaskTitleBean(
                        R.mipmap.ic_task_lulu_flight,
                        "鹿酱加油站"
                    ),
                    null
                )
            )
            // endLuLu marks the last row of each group, here the first group and for the daily
            // group further down.
            luluItems.last().taskBean?.endLuLu = true
        }
        items.addAll(luluItems)
        if (dailyItems.isNotEmpty()) {
            dailyItems.last().taskBean?.endLuLu = true
            items.add(
                TaskMultiBean(
                    4
                )
            )
        }
        // The daily title is added on every reload, even when the daily group is empty.
        items.add(
            TaskMultiBean(
                2,
                null,
                TaskTitleBean(
                    R.mipmap.ic_task_daily_sweet,
                    "今日，领糖果了没"
                ),
                null
            )
        )
        items.addAll(dailyItems)
        // setList replaces the whole list, so statuses set locally, such as -1 or by the ticker,
        // last only until the next reload.
        mAdapter.setList(items)
        // Restarted after every reload so the ticker follows the row at mClickPosition in the new
        // list.
        startTimedTaskTicker()
    }

    override fun showReceiveResult(data: ReceiveBean) {
        // Balances from the response are stored, and then the list is rebuilt by a reload instead
        // of being patched row by row.
        showToast(data.task)
        TokenStore.instance.saveIntegral(data.integral)
        TokenStore.instance.saveTipsCount(data.tips_count)
        loadData(false)
    }

    /**
     * Same steps as showReceiveResult: toast, store the balances, then reload without the loading
     * state.
     */
    override fun showCompleteResult(bean: CompleteTaskBean) {
        showToast(bean.task)
        TokenStore.instance.saveIntegral(bean.integral)
        TokenStore.instance.saveTipsCount(bean.tips_count)
        loadData(false)
    }

    override fun showLoading() {
        showLoadingDialog(activity)
    }

    override fun loadFail(msg: String, page: Int) {
        // msg and page are ignored. The error view's retry listener from setRetry calls
        // loadData(true).
        stateView?.showErrorView()
    }

    override fun hideLoading() {
        hideLoadingDialog()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Activity results are passed on to UMShareAPI, which uses them to finish share flows
        // started from this fragment.
        UMShareAPI.get(Utils.getApp())
            .onActivityResult(requestCode, resultCode, data)
    }

    override fun onClick(view: View) {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the animator ends the tip cycle once the fragment is destroyed.
        mAnimator?.cancel()
        // A pending tip switch finds no animator to restart.
        mAnimator = null
    }
}
