/*
 * Collects a feedback description and a contact detail, keeps the submit button's background in
 * step with whether both fields hold text, and sends them through the presenter. Every edit in
 * either field re-runs judgeCommit without a toast. A tap on submit runs it again with a toast,
 * and only a true result calls the presenter and shows the loading indicator. The presenter
 * answers through onFeedBackSuccess, which toasts and closes the screen, or through
 * onFeedBackError, which only hides the loading indicator and leaves the typed text in place.
 */
package login.mvp.view.act

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.KeyboardUtils
import com.valmevik.box.corelibrary.utils.hideLoading
import com.valmevik.box.corelibrary.utils.setToolBar
import com.valmevik.box.corelibrary.utils.showLoading
import com.valmevik.login.R
import kotlinx.android.synthetic.main.login_act_feed_back.*
import app.common.ToastUtil
import app.loading.ToolBarData
import login.mvp.contract.FeedBackContract
import login.mvp.presenter.FeedBackPresenter
import mvp.ljb.kt.act.BaseMvpFragmentActivity

@Route(path = "/login/feedback")
class FeedBackActivity : BaseMvpFragmentActivity<FeedBackContract.IPresenter>(), FeedBackContract.IView, View.OnClickListener {

    override fun initView() {
        super.initView()
        setToolBar(this, ToolBarData.ToolBuilder()
            .withBackIcon(R.mipmap.ic_core_black_back)
            .withTitle("意见反馈")
            .withTitleColor(R.color.login_font_color_000000)
            .withTitleSize(18)
            .enableTitleBold()
            .build())
        // The watchers fire only on changes, so the button keeps its layout background until the
        // first edit in either field.
        initEditListener()
        tv_commit.setOnClickListener(this)
    }

    private fun initEditListener() {
        et_input_question.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Passing false recolours the button on each keystroke without toasting;
                // judgeCommit reads both fields itself, so the Editable argument is not used.
                judgeCommit(false)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        // Same watcher on the contact field, so a change in either field re-checks both.
        et_input_contact.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                judgeCommit(false)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    /**
     * Super is not called; the keyboard is hidden before finish so it does not stay open over the
     * previous screen.
     */
    override fun onBackPressed() {
        KeyboardUtils.hideSoftInput(this)
        finish()
    }

    override fun onFeedBackSuccess() {
        ToastUtil.showMessage("反馈成功")
        // Closing goes through onBackPressed so the keyboard is hidden here too.
        onBackPressed()
    }

    override fun onFeedBackError() {
        hideLoading()
    }

    override fun onClick(v: View) {
        when (v) {
            tv_commit -> {
                // Both fields are read before the check, and the same strings are sent to the
                // presenter.
                val feedback = et_input_question.text.toString()
                val contact = et_input_contact.text.toString()
                if (judgeCommit(true)) {
                    presenter?.submitFeedBack(feedback, contact)
                    showLoading(this)
                }
            }
        }
    }

    /**
     * 判断两个输入框是否都有内容，showToast 为 true 时内容缺失会提示
     */
    private fun judgeCommit(showToast: Boolean): Boolean {
        val feedback = et_input_question.text.toString()
        val contact = et_input_contact.text.toString()
        var isFinish = false
        // TextUtils.isEmpty tests only for null or zero length, so whitespace counts as content.
        // For example, feedback "abc" with contact "" gives false and the dimmed background, while
        // a contact of a single space gives true.
        if (TextUtils.isEmpty(contact) || TextUtils.isEmpty(feedback)) {
            tv_commit.background = resources.getDrawable(R.drawable.login_shape_r25_80ff8080)
            if (showToast) {
                ToastUtil.showMessage("请输入描述和联系方式")
            }
        } else {
            isFinish = true
            tv_commit.background = resources.getDrawable(R.drawable.login_shape_r25_ff8080)
        }
        return isFinish
    }

    override fun registerPresenter() = FeedBackPresenter::class.java

    override fun getLayoutId() = R.layout.login_act_feed_back
}
