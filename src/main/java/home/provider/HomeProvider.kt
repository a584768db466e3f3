/*
 * Hands out the home module's fragments through their newInstance factories, building a new
 * instance on every call. It also shows two dialogs built on DialogHelper's title-and-message
 * layout. In both dialogs each button first hides the dialog. Only the unlock dialog then runs a
 * caller's listener.
 */
package home.provider

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.common.DialogHelper
import app.home.slide.CategoryDetailFragment
import app.home.slide.HomeTabFragment
import app.home.slide.SplashFragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.valmevik.box.corelibrary.arouter.provider.IHomeProvider

/**
 * The home module's pages and dialogs, reached through ARouter at "/home/page".
 */
@Route(path = "/home/page")
class HomeProvider : IHomeProvider {

    /**
     * Left empty: the provider keeps no state to prepare.
     */
    override fun init(context: Context?) {
    }

    override fun homeTabFragment(): Fragment = HomeTabFragment.newInstance()

    override fun cateDetailFragment(cateId: Int): Fragment = CategoryDetailFragment.newInstance(cateId)

    override fun splashFragment(bundle: Bundle?): Fragment = SplashFragment.newInstance(bundle)

    /**
     * Asks before spending candyNum candy on the sticker; the unlock button hands over to
     * candyListener.
     */
    override fun showUnlockSticker(activity: FragmentActivity, stickerId: Int, fragmentManager: FragmentManager,
                                   candyNum: Long, candyListener: View.OnClickListener?, from: String) {
        // The message names candyNum, so the user sees the price before confirming.
        DialogHelper(activity).showTitleMsgDialog()
            .setTitle("解锁贴图")
            .setMsg("使用${candyNum}颗糖果解锁这张贴图")
            .setCancel("取消", object : DialogHelper.DialogClickListener {
                override fun onClick(helper: DialogHelper) {
                    helper.hideDialog()
                }
            })
            .setConfirm("糖果解锁", object : DialogHelper.DialogClickListener {
                override fun onClick(helper: DialogHelper) {
                    helper.hideDialog()
                    // The listener runs after the dialog is hidden and receives the activity's
                    // decor view, not the button. Without a listener, confirming only closes the
                    // dialog.
                    candyListener?.onClick(activity.window.decorView)
                }
            })
            .showDialog(0)
    }

    /**
     * Tells that the power (vitality) needed to play has run out.
     */
    override fun showVitalityDialog(activity: FragmentActivity, fragmentManager: FragmentManager, type: Int, from: String) {
        // Only a confirm button is set, and it just hides the dialog.
        DialogHelper(activity).showTitleMsgDialog()
            .setTitle("体力不足")
            .setMsg("体力用完了，明天再来吧")
            .setConfirm("知道了", object : DialogHelper.DialogClickListener {
                override fun onClick(helper: DialogHelper) {
                    helper.hideDialog()
                }
            })
            .showDialog(0)
    }
}
