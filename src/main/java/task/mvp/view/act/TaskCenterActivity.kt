/*
 * Shows a task list whose rows are built from the presenter's TaskResponse, and turns taps on
 * those rows into presenter requests, a share dialog, an app-market jump or a user-info page,
 * depending on task type and status. Data flows out through loadData to presenter.loadTasks and
 * comes back through showTasks, showReceiveResult and showCompleteResult; each of the latter two
 * toasts the reward, stores integral and tips count, then reloads silently. onResume reloads on
 * every return and, together with mClickPosition and mClickTime set by the item-click handler,
 * completes a type-6 task once the user has been away for more than 3 seconds. A single
 * ViewAnimator cycles the top tip texts and is cancelled in onDestroy.
 */
package task.mvp.view.act

import android.content.Intent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.Utils
import com.dylanc.loadinghelper.LoadingHelper
import com.valmevik.box.corelibrary.bean.CompleteTaskBean
import app.events.EventMessage
import app.route.navigation.RouteNavigator
import app.share.dialog.ShareDialog
import app.share.dialog.ShareDialogBean
import app.cache.AppInfoSp
import app.cache.TokenStore
import app.analytics.ShareParams
import app.analytics.AnalyticsInit
import app.common.ToastUtil
import com.valmevik.box.corelibrary.utils.dismissLoading
import com.valmevik.box.corelibrary.utils.goToAppMarket
import com.valmevik.box.corelibrary.utils.showLoadingDialog
import com.valmevik.box.corelibrary.viewanimator.AnimationListener.OnStopListener
import com.valmevik.box.corelibrary.viewanimator.ViewAnimator
import com.valmevik.task.R
import com.umeng.socialize.UMShareAPI
import kotlinx.android.synthetic.main.task_act_task_center.*
import mvp.ljb.kt.act.BaseMvpFragmentActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import task.adapter.DailyTaskAdapter
import task.bean.ReceiveBean
import task.bean.TaskMultiBean
import task.bean.TaskResponse
import task.bean.TaskTitleBean
import task.bean.TaskTopBean
import app.task.contract.TaskCenterContract
import app.task.contract.TaskCenterPresenter

@Route(path = "/task/center")
class TaskCenterActivity : BaseMvpFragmentActivity<TaskCenterContract.TaskCenterPresenter>(), TaskCenterContract.TaskCenterView, View.OnClickListener {

    /**
     * Adapter position of the last row click, read in onResume; it is not cleared on reload, so
     * onResume re-checks the row type and task type before using it.
     */
    private var mClickPosition = 0
    /**
     * Starts at construction time, is set again on each task_type 6 tap and is reset to 0 after
     * completeTask is sent; onResume needs more than 3000 ms elapsed, e.g. tap at t and return at
     * t+5000 gives 5000 > 3000.
     */
    private var mClickTime = System.currentTimeMillis()
    private var mAnimator: ViewAnimator? = null
    /**
     * Switched between loading view (loadData), content view (showTasks) and error view
     * (loadFail).
     */
    private val mLoadingHelper by lazy { LoadingHelper(this) }
    private val mAdapter by lazy { DailyTaskAdapter() }
    /**
     * True only until the first onResume, so only the first load shows the full loading view.
     */
    private var mFirstIn = true

    /////////////////////////////////////////////////////////////////////////////
    // 按钮点击事件
    /////////////////////////////////////////////////////////////////////////////

    private fun setClickListener() {
        mAdapter.setOnItemChildClickListener { _, view, position ->
            val multiBean = mAdapter.data[position]
            when (view.id) {
                // Only rows carrying a taskTop react; hasSign was set from status == 3 in
                // showTasks.
                R.id.tv_sign -> { //点击签到
                    multiBean.taskTop?.let { topBean ->
                        //判断今日是否已经签到了，已签到不能再点击
                        if (topBean.hasSign) {
                            ToastUtil.showMessage("今日已签到")
                        } else {
                            //事件统计
                            AnalyticsInit.eventLog("sign_in", ShareParams.noMap())
                            // The answer arrives in showCompleteResult, which skips the reward
                            // toast for task_type 1.
                            presenter?.completeTask(topBean.taskId)
                        }
                    }
                }
                R.id.iv_back -> { //点击返回
                    onBackPressed()
                }
                R.id.tv_recharge -> { //点击增加糖果
                    // Row 0 is refreshed afterwards by onEventBuyCandySuc when its event arrives.
                    RouteNavigator.showPayDialog(supportFragmentManager, "任务中心")
                }
            }
        }

        // The position is stored for any row, including headers, which is why onResume checks the
        // row type again.
        mAdapter.setOnItemClickListener { _, _, position ->
            mClickPosition = position
            val multiBean = mAdapter.data[position]
            // Type 3 rows are the task rows built in showTasks; top (1) and header (2) rows do
            // nothing here.
            if (multiBean.type == 3) {
                multiBean.taskBean?.let { task ->
                    //判断任务类型
                    when (task.task_type) {
                        // Status 2 requests the reward, whose result comes back in
                        // showReceiveResult; any other non-3 status only prompts.
                        2 -> {
                            if (task.status == 3) {
                                ToastUtil.showMessage("已完成任务")
                            } else if (task.status == 2) {
                                presenter?.receiveReward(task.id)
                            } else {
                                ToastUtil.showMessage("快去完成任务吧")
                            }
                        }
                        // Statuses other than 3 and 1 fall through without any action.
                        3 -> { //分享贴图作品
                            if (task.status == 3) {
                                ToastUtil.showMessage("已完成任务")
                            } else if (task.status == 1) {
                                ToastUtil.showMessage("快去分享贴图作品吧")
                            }
                        }
                        4 -> { //分享
                            if (task.status == 3) {
                                ToastUtil.showMessage("已完成任务")
                            } else if (task.status == 1) {
                                val share = AppInfoSp.getShareInfo()
                                // The dialog content comes from the cached share info; share
                                // results reach UMShareAPI through onActivityResult.
                                ShareDialog.show(supportFragmentManager, ShareDialogBean.Builder()
                                        .taskId(4)
                                        .imgUrl(share.icon)
                                        .title(share.title)
                                        .message(share.content)
                                        .targetUrl(share.url)
                                        .setFrom("糖果中心")
                                        .build(1))
                            }
                        }
                        6 -> { //评论好评
                            // The time is recorded before the status check, but onResume only
                            // completes the task while its status is still 1.
                            mClickTime = System.currentTimeMillis()
                            if (task.status == 3) {
                                ToastUtil.showMessage("已完成任务")
                            } else if (task.status == 1) {
                                // Leaves for the market listing of this app's own package;
                                // returning after more than 3 s triggers completeTask in onResume.
                                goToAppMarket(Utils.getApp(), Utils.getApp().packageName)
                                //事件统计
                                AnalyticsInit.eventLog("comment_good", ShareParams.noMap())
                            }
                        }
                        7 -> { //完善信息任务
                            if (task.status == 3) {
                                ToastUtil.showMessage("已完成任务")
                            } else if (task.status == 2) {
                                // Status 2 claims the reward, status 3 only toasts, and every
                                // other status opens the user-info page.
                                presenter?.receiveReward(task.id)
                            } else {
                                //跳转完善信息页
                                RouteNavigator.openUserInfo()
                                //事件统计
                                AnalyticsInit.eventLog("complete_info", ShareParams.noMap())
                            }
                        }
                    }
                }
            }
        }
    }

    /////////////////////////////////////////////////////////////////////////////
    // 组装 View
    /////////////////////////////////////////////////////////////////////////////

    /*** 设置简单布局按钮点击事件 ****/
    override fun onClick(view: View) {
    }

    /*** 初始化 RecyclerView ***/
    private fun initRecyclerView() {
        //设置 RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false)
        recyclerView.adapter = mAdapter
        //设置按钮监听器
        setClickListener()
    }

    /*** 监听顶部文字切换*/
    private fun setTopListener() {
        // The adapter hands over the tip TextView and its texts; each call restarts the rotation
        // from the first text.
        mAdapter.setTopListener(object : DailyTaskAdapter.ShowTopTipsAnim {
            override fun showTopTips(view: TextView, tipList: List<String>) {
                // Any exception, including tipList[0] on an empty list, is swallowed, leaving the
                // text unchanged.
                try {
                    // Captured by the listener, so the index persists across every onStop of this
                    // animator.
                    var i = 0
                    view.text = tipList[i]
                    mAnimator?.cancel()
                    //动画播放结束时切换文字并再次执行动画
                    mAnimator = ViewAnimator.animate(view)
                            .alpha(0f, 0.5f, 1f)
                            .scale(0f, 0.5f, 1f)
                            .translationY(88f, 0f)
                            .translationX(100f, 0f)
                            .interpolator(AccelerateDecelerateInterpolator())
                            .duration((1000 * 2).toLong())
                            .onStop(object : OnStopListener {
                                override fun onStop() {
                                    // Wraps around: with 3 tips the shown index goes 0, 1, 2, 0, 1
                                    // and so on.
                                    if (++i >= tipList.size) i = 0
                                    // Waits 3000 ms after the 2000 ms animation ends, so each tip
                                    // takes about 5 s before the same animator replays.
                                    view.postDelayed({
                                        view.text = tipList[i]
                                        mAnimator?.start()
                                    }, 1000 * 3.toLong())

                                }
                            })
                            .start()
                } catch (e: Exception) {
                }
            }

            // Left empty, so sign-alert switch changes have no effect on this screen.
            override fun onSignAlertChanged(buttonView: CompoundButton, checked: Boolean) {}
        })
    }

    /**
     * 设置重试事件
     */
    private fun setRetry() { mLoadingHelper.setOnReloadListener { loadData(true) } }

    /*****************************************************************************
     * 生命周期管理
     *****************************************************************************/

    /*** 初始化界面控件 ***/
    override fun initView() {
        super.initView()
        //加载布局
        initRecyclerView()
        //监听顶部文字切换
        setTopListener()
        //设置重试事件
        setRetry()
    }

    /*** 设置布局文件 ***/
    override fun getLayoutId(): Int {
        return R.layout.task_act_task_center
    }

    /*** 注册 Presenter ***/
    override fun registerPresenter(): Class<TaskCenterPresenter> {
        return TaskCenterPresenter::class.java
    }

    /*** 注册 EventBus ***/
    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results to UMShareAPI so shares started from ShareDialog can deliver their
        // callbacks.
        UMShareAPI.get(Utils.getApp()).onActivityResult(requestCode, resultCode, data)
    }

    /*** 退出界面销毁资源 ***/
    override fun onDestroy() {
        super.onDestroy()
        // Stops the rotation, and drops the animator so a pending tip switch cannot restart it.
        mAnimator?.cancel()
        mAnimator = null
    }

    /**
     * 订阅购买糖果事件
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBuyCandySuc(message: EventMessage<Int>) {
        // Only code 11 with data 10 is handled; row 0, the top row when a task_type 1 task exists,
        // is rebound.
        when (message.code) {
            11 -> {
                if (message.data == 10) {
                    mAdapter.notifyItemChanged(0)
                }
            }
        }
    }

    /*** 视图操作 ***/
    override fun onResume() {
        // Reloading on every resume lets statuses changed on other screens show up when the user
        // returns.
        super.onResume()
        //加载数据
        loadData(mFirstIn)
        //当前为不是第一次进入时
        if (mFirstIn) mFirstIn = false
        //点击评论好评任务超过 3 秒后返回时，完成该任务
        if (mClickTime > 0 && (System.currentTimeMillis() - mClickTime) > 3000 && mClickPosition >= 0 && mAdapter.data.size > mClickPosition) {
            // The index was checked against the current list size, but after a reload it may point
            // to a different row, hence the checks below.
            val multiBean = mAdapter.data[mClickPosition]
            val taskBean = multiBean.taskBean
            if (multiBean.type == 3 && taskBean != null) {
                if (taskBean.task_type == 6 && taskBean.status == 1) {
                    presenter?.completeTask(taskBean.id)
                    // One request per tap; later returns send nothing until the row is tapped again.
                    mClickTime = 0L
                }
            }
        }
    }

    override fun hideLoading() {
        dismissLoading()
    }

    /*****************************************************************************
     * 从接口获取数据设置显示数据
     *****************************************************************************/
    /**
     * 请求数据
     * */
    private fun loadData(showLoading: Boolean) {
        // Silent reloads keep the current content visible until showTasks replaces the list.
        if (showLoading) mLoadingHelper.showLoadingView()
        presenter?.loadTasks()
    }

    /**
     * 显示提示文案
     * */
    fun showToast(num: Int, giftType: Int) {
        // A zero amount shows a generic completion toast instead; e.g. num 5 with giftType 1 gives
        // the candy message, any other giftType the second unit.
        var tips = ""
        if (num != 0) {
            tips = if (giftType == 1) "恭喜获得，${num} 糖果" else "恭喜获得，${num} 小灯泡"
        } else {
            ToastUtil.showMessage("完成任务")
            return
        }
        ToastUtil.showMessage(tips)
    }

    /**
     * 组装显示数据
     * */
    override fun showTasks(data: TaskResponse) {
        // Rows end up as: task_type 1 rows in response order, then an optional header with
        // non-daily tasks, then the daily header with daily tasks.
        mLoadingHelper.showContentView()
        val taskList = data.list
        val dataList = ArrayList<TaskMultiBean>()
        val taskTitleList = ArrayList<TaskMultiBean>()
        val dailyTaskTitleList = ArrayList<TaskMultiBean>()
        for (taskBean in taskList) {
            when {
                // A task_type 1 task becomes a top row whatever its is_daily value; the
                // response-wide tips go into every such row.
                taskBean.task_type == 1 -> dataList.add(TaskMultiBean(1, null, null, TaskTopBean(taskBean.id, taskBean.gift_val, data.tips, taskBean.status == 3)))
                taskBean.is_daily != 1 -> {
                    // task_type 6 tasks are dropped while AppInfoSp.isPreview() is true, so they
                    // can never be tapped then.
                    if (taskBean.task_type == 6 && AppInfoSp.isPreview()) continue
                    taskTitleList.add(TaskMultiBean(3, taskBean))
                }
                else -> dailyTaskTitleList.add(TaskMultiBean(3, taskBean))
            }
        }

        // The first header is added only when there are non-daily tasks. endLuLu is set on the
        // last of them.
        if (taskTitleList.isNotEmpty()) {
            dataList.add(TaskMultiBean(2, null, TaskTitleBean(R.mipmap.ic_task_lulu_flight, "鹿酱加油站"), null))
            taskTitleList.last().taskBean?.endLuLu = true
        }
        dataList.addAll(taskTitleList)
        // The daily header is added even when no daily tasks came back.
        dataList.add(TaskMultiBean(2, null, TaskTitleBean(R.mipmap.ic_task_daily_sweet, "今日，领糖果了没"), null))
        dataList.addAll(dailyTaskTitleList)
        // Replaces the whole list, so earlier rows and their endLuLu flags are discarded.
        mAdapter.setList(dataList)
    }

    /**
     * 领奖后返回数据
     * */
    override fun showReceiveResult(data: ReceiveBean) {
        val taskBean = data.task
        // Reward amount and type come from the returned task, not from the tapped row.
        showToast(taskBean.gift_val, taskBean.gift_type)
        TokenStore.saveIntegral(data.integral)
        data.tips_count.let {
            TokenStore.saveTipsCount(it)
        }
        // Reloads without the loading view so the claimed task shows its new status.
        loadData(false)
    }

    /**
     * 完成任务后返回数据
     * */
    override fun showCompleteResult(bean: CompleteTaskBean) {
        bean.let {
            val task = it.task
            // Sign-in (task_type 1) completions skip the toast; the stored values and reload still
            // happen.
            if (task.task_type != 1) {
                showToast(task.gift_val, task.gift_type)
            }
            TokenStore.saveIntegral(it.integral)
            TokenStore.saveTipsCount(it.tips_count)
            loadData(false)
        }
    }

    override fun showLoading() {
        showLoadingDialog(getContext())
    }

    override fun loadFail(msg: String, page: Int) {
        // The error view's retry calls loadData(true), showing the loading view again.
        mLoadingHelper.showErrorView()
    }
}
