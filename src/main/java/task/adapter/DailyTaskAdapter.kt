/*
 * Binds a mixed list of TaskMultiBean items into rows. Each item's own type picks the layout
 * through TaskTypeResolver. Type 1 fills the header: tips, candy and bulb counts, the sign button
 * and the sign-alert switch. Type 2 sets a title image, and type 3 goes to detailTask for a task
 * row. Type 4 has a layout registered, but convert binds nothing for it. Header tips and switch
 * changes only leave the adapter through the ShowTopTipsAnim set by setTopListener. Taps on the
 * sign, recharge and back views reach the host through the adapter's child-click mechanism.
 */
package task.adapter

import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kyleduo.switchbutton.SwitchButton
import com.valmevik.box.corelibrary.utils.formatCount
import com.valmevik.box.corelibrary.utils.setCompoundDrawable
import com.valmevik.task.R
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.SizeUtils
import com.valmevik.box.corelibrary.image.ImageLoader
import com.valmevik.box.corelibrary.image.request.ImageRequestBuilder
import app.cache.AppInfoSp
import app.cache.TokenStore
import task.bean.TaskMultiBean
import java.util.Locale

class DailyTaskAdapter : BaseDelegateMultiAdapter<TaskMultiBean, BaseViewHolder>() {
    /**
     * Stays null until setTopListener is called. Every use goes through a safe call, so without a
     * listener the tips and switch changes are simply not forwarded.
     */
    private var mTopListener: ShowTopTipsAnim? = null

    init {
        setMultiTypeDelegate(TaskTypeResolver())
        // Maps item types 1 to 4 onto their layouts. These numbers must match the values
        // TaskMultiBean.type carries and the branches in convert.
        getMultiTypeDelegate()?.addItemType(1, R.layout.task_item_center_top)?.addItemType(
            2,
            R.layout.task_item_title
        )?.addItemType(3, R.layout.task_item_daily_task)
            ?.addItemType(4, R.layout.task_item_gray)
        // Registers these ids so the host's child-click listener receives their taps. convert
        // attaches no handler to them itself.
        addChildClickViewIds(R.id.tv_sign, R.id.tv_recharge, R.id.iv_back)
    }


    /**
     * Any type other than 1, 2 or 3 falls through and binds nothing.
     */
    override fun convert(holder: BaseViewHolder, item: TaskMultiBean) {
        when (item.type) {
            1 -> {
                //顶部区域
                val taskTopBean = item.taskTop
                // Nothing in the header is bound when taskTop is null.
                taskTopBean?.run {
                    //有头部信息
                    setTopTipsAnimator(holder.getView<TextView>(R.id.tv_top_tips), topTipList)
                    // Both counts are read from TokenStore at bind time, not from taskTopBean. The
                    // bulb count is converted with toLong() before formatting, while the candy
                    // count is passed as is.
                    holder.getView<TextView>(R.id.tv_current_candy)
                        .text = formatCount(TokenStore.getCandyCount())
                    holder.getView<TextView>(R.id.tv_current_bulb)
                        .text = formatCount(TokenStore.getBulbCount().toLong())

                    val tvSign = holder.getView<TextView>(R.id.tv_sign)

                    // hasSign chooses between two styles. In the unsigned style the text is built
                    // from a label, the candy image span and signCandyNum; for example,
                    // signCandyNum 10 shows the label, the candy icon and then "10".
                    if (taskTopBean.hasSign) {
                        //已签到
                        tvSign.setBackgroundResource(R.drawable.task_shape_r25_1aff8080)
                        tvSign.text = "今日已领，明天记得来哦~"
                        tvSign.setTextColor(context.resources.getColor(R.color.task_front_color_ff8080))
                    } else {
                        //未签到
                        tvSign.setBackgroundResource(R.drawable.task_shape_r25_ff8080)

                        tvSign.text =
                            SpanUtils().append("签到领 ")
                                .appendImage(R.mipmap.ic_core_candy)
                                .append(taskTopBean.signCandyNum.toString()).create()
                        tvSign.setTextColor(
                            context.resources.getColor(R.color.white_color)
                        )
                    }
                    val sbSignAlert = holder.getView<SwitchButton>(R.id.sb_sign_alert)
                    // Tapping the label flips the switch through SignAlertClickListener. That path
                    // uses the event-firing setter, so the change listener below runs as if the
                    // switch had been tapped.
                    holder.getView<TextView>(R.id.tv_sign_alert)
                        .setOnClickListener(SignAlertClickListener(sbSignAlert))
                    //初始化显示
                    sbSignAlert.setCheckedImmediatelyNoEvent(AppInfoSp.isSetSignInNotify())//不触发onCheckedChanged
                    // A new listener replaces the old one on every bind. This adapter does not
                    // store the new state; it only forwards it to mTopListener.
                    sbSignAlert.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {

                        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                            mTopListener?.onSignAlertChanged(buttonView, isChecked)
                        }

                    })
                }
            }
            2 -> {
                val mIvTitle = holder.getView<ImageView>(R.id.iv_title);
                // A null title leaves the image untouched. leftImg is passed as a drawable
                // resource id.
                item.title?.let {
                    mIvTitle.setImageResource(it.leftImg)
                }
            }
            3 -> detailTask(holder, item)
        }
    }

    /**
     * 任务详情列表
     */
    private fun detailTask(helper: BaseViewHolder, item: TaskMultiBean) {
        val taskBean = item.taskBean

        // The whole row is left unbound when taskBean is null.
        taskBean?.run {
            val mIvIcon = helper.getView<ImageView>(R.id.iv_left)
            val mTvName = helper.getView<TextView>(R.id.tv_task_name)
            val mTvCoin = helper.getView<TextView>(R.id.tv_coin)
            val mTvStatus = helper.getView<TextView>(R.id.tv_status)
            val mViewDivider = helper.getView<View>(R.id.divider)
            val mConstraintTask = helper.getView<ConstraintLayout>(R.id.constraint_task)

            // The icon loads with the application context from Utils.getApp() rather than the
            // adapter's context.
            ImageLoader.getInstance().loadImage(
                Utils.getApp(),
                ImageRequestBuilder
                    .builder()
                    .imageView(mIvIcon)
                    .url(icon)
                    .build()
            )
            mTvName.text = name

            // A gift_val of 0 shows a fixed text instead of a reward. Otherwise gift_type 1 picks
            // the candy icon and name, and every other value picks the bulb icon and name.
            if (gift_val == 0) {
                mTvCoin.text = "鹿酱会不断升级"
            } else {
                val giftName = if (gift_type == 1) {
                    mTvCoin.setCompoundDrawable(R.mipmap.ic_core_candy, 1)
                    "糖果"
                } else {
                    mTvCoin.setCompoundDrawable(R.mipmap.ic_task_small_light_bulb, 1)
                    "灯泡"
                }
                // For example, gift_val 5 candy with complete_num 2 and taskBean.num 3 gives "5糖果
                // (2/3)次". setFontSize(12, true) sizes only the bracketed part.
                mTvCoin.text = SpanUtils()
                    .append(String.format(Locale.CHINA, "%d%s", gift_val, giftName))
                    .append(String.format(Locale.CHINA, "  (%d/%d)次", complete_num, taskBean.num))
                    .setFontSize(12, true)
                    .setForegroundColor(context.resources.getColor(R.color.task_font_color_999999))
                    .create()
            }
            // btn_text is always shown. status 3 uses the gray completed style and -1 uses the
            // countdown style. Any other status gets white text on a background chosen by
            // is_daily.
            mTvStatus.text = btn_text
            when (status) {
                3 -> { //已完成
                    mTvStatus.background = context.resources.getDrawable(
                        R.drawable.task_shape_r20_f7f7f7
                    )
                    mTvStatus.setTextColor(
                        context.resources.getColor(R.color.task_font_color_333333)
                    )
                }
                -1->{
                    //倒计时区域
                    mTvStatus.background = context.resources.getDrawable(
                        R.drawable.task_shape_r20_1aff8080
                    )
                    //计算间隔时间
                    var cold = next_timestamp - System.currentTimeMillis() / 1000
                    // next_timestamp is compared with the current time in seconds. For example,
                    // 1000 against a current 970 gives "30s后继续", while a timestamp already past
                    // would go negative, so it is clamped to 0. The text is computed once per bind
                    // and changes only when the row is rebound.
                    if (cold < 0) {
                        cold = 0L
                    }
                    mTvStatus.setText(String.format(Locale.CHINA, "%ds后继续", cold))
                    mTvStatus.setTextColor(context.resources.getColor(R.color.color_ff8080))
                }

                else -> {
                    mTvStatus.setTextColor(context.resources.getColor(R.color.white_color))

                    //根据type来
                    if (taskBean.is_daily == 1) {  //每日任务

                        // is_daily 1 uses one background and any other value uses the other one.
                        mTvStatus.background =
                            context.resources.getDrawable(R.drawable.task_shape_r20_ff8080)
                    } else {
                        mTvStatus.background =
                            context.resources.getDrawable(R.drawable.task_shape_r20_ffa160)
                    }
                    mTvStatus.setTextColor(context.resources.getColor(R.color.white_color))
                }
            }


            // Holders are recycled, so each branch must set everything the other one changes.
            // endLuLu hides the divider and uses the rounded bottom background. The else branch
            // restores the divider's margins, height and color, makes it visible again and resets
            // the white background.
            if (taskBean.endLuLu) {
                mViewDivider.visibility = View.INVISIBLE
                mConstraintTask.setBackgroundDrawable(
                    context.resources.getDrawable(
                        R.drawable.task_shape_r20_bottom_white
                    )
                )
            } else {
                var params: ConstraintLayout.LayoutParams =
                    mViewDivider.layoutParams as ConstraintLayout.LayoutParams

                // Margins are 76, 15, 20 and 0 dp and the height is 0.5 dp, each converted to
                // pixels with SizeUtils.dp2px. The params object is changed in place.
                params.setMargins(SizeUtils.dp2px(76f), SizeUtils.dp2px(15f), SizeUtils.dp2px(20f), 0)
                params.height = SizeUtils.dp2px(0.5f)
                // getDrawable on a color resource returns a plain color drawable, which is how the
                // divider line and the row background get their fill.
                mViewDivider.background =
                    context.resources.getDrawable(
                        R.color.task_font_color_e7e7e7
                    )
                mConstraintTask.setBackground(
                    context.resources.getDrawable(
                        R.color.white_color
                    )
                )
                mViewDivider.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Tips are forwarded only when the list is non-null. Any animation is up to the listener.
     */
    private fun setTopTipsAnimator(tv: TextView, mTopTips: List<String>?) {

        mTopTips?.run {
            mTopListener?.showTopTips(tv, this)
        }
    }

    /**
     * Implemented by the host: showTopTips receives the header tip view with its list, and
     * onSignAlertChanged receives each switch change.
     */
    interface ShowTopTipsAnim {
        fun showTopTips(tv: TextView, topList: List<String>)
        fun onSignAlertChanged(view: CompoundButton, checked: Boolean)
    }

    /**
     * Replaces any earlier listener. Only rows bound after this call forward to it.
     */
    fun setTopListener(listener: ShowTopTipsAnim) {
        this.mTopListener = listener;
    }
}
