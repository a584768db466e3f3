/*
 * Edits the user's nickname. The field is prefilled from TokenStore and capped at 11 characters.
 * Tapping the toolbar's right text sends the trimmed name to the presenter. When the presenter
 * reports the update, an event is posted on the bus and the screen closes.
 */
package login.mvp.view.act

import android.text.InputFilter
import android.view.View
import app.cache.TokenStore
import app.common.ToastUtil
import app.events.BusHelper
import app.events.EventMessage
import app.loading.ToolBarData
import com.alibaba.android.arouter.facade.annotation.Route
import com.valmevik.box.corelibrary.utils.initToolBar
import com.valmevik.login.R
import kotlinx.android.synthetic.main.login_act_edit_nickname.*
import login.mvp.contract.UserInfoContract
import login.mvp.presenter.UserInfoPresenter
import mvp.ljb.kt.act.BaseMvpFragmentActivity

@Route(path = "/login/edit_nickname")
class EditNickNameActivity : BaseMvpFragmentActivity<UserInfoContract.IPresenter>(),
    UserInfoContract.IView,
    View.OnClickListener {

    override fun registerPresenter(): Class<UserInfoPresenter> {
        return UserInfoPresenter::class.java
    }

    override fun getLayoutId(): Int = R.layout.login_act_edit_nickname

    companion object {
        //昵称最大字符长度
        const val maxNameLength: Int = 11
    }

    override fun initData() {
        super.initData()
        // The length filter also applies to the setText below, so a longer stored nickname shows
        // only its first 11 characters.
        et_nickname.filters =
            arrayOf<InputFilter>(InputFilter.LengthFilter(maxNameLength))
        et_nickname.setText(TokenStore.getNickName())
        // Puts the cursor after the prefilled text.
        et_nickname.setSelection(et_nickname.text.toString().length)
    }

    override fun initView() {
        super.initView()
        initToolBar(
            this, ToolBarData.ToolBuilder()
                .withBackIcon(R.mipmap.ic_core_black_back)
                .withTitle("修改昵称").withTitleSize(18)
                .withTitleColor(R.color.black_color)
                .enableTitleBold().withRightText("完成").withRightTextColor(R.color.color_ff8080)
                .withRightTextSize(16)
                .withRightClickListener(this)
                .build()
        )
    }

    override fun showUserInfoUpdated() {
        // Other listeners learn of the change through this bus event before the activity finishes.
        BusHelper.postMessage(EventMessage(9, 9))
        finish()
    }


    override fun onClick(v: View?) {
        if (v?.id == R.id.tv_right) {
            if (!checkNickName()) {
                ToastUtil.showMessage("用户昵称不能为空")
                return
            }
            // The first updateUserInfo argument is passed empty; only trimmed, non-empty names
            // reach the presenter.
            presenter?.updateUserInfo("", et_nickname.text.toString().trim())
        }
    }

    private fun checkNickName(): Boolean {
        return et_nickname.text.toString().trim().isNotEmpty()
    }
}
