/*
 * A full-screen dialog shown from the bottom, with three setting pages: sticker background,
 * fingertip effect and background music. The pages are fragments in a ViewPager2, and a
 * MagicIndicator title strip is bound to it. Tapping a title turns the pager, and swiping the
 * pager updates the strip. A static flag in the companion records whether the dialog is open. show
 * sets the flag and onDismiss clears it, so isShowing can be checked before opening another.
 */
package cocos.dialog

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.ViewPagerHelper
import app.music.view.BackgroundFragment
import app.music.view.FingerFragment
import app.music.view.MusicFragment
import app.ui.pager.FragmentListAdapter
import com.valmevik.box.corelibrary.nicedialog.BaseNiceDialog
import com.valmevik.box.corelibrary.nicedialog.ViewHolder
import com.blankj.utilcode.util.ClickUtils
import com.valmevik.cocos.R

class CocosSettingDialog : BaseNiceDialog(), View.OnClickListener {
    /**
     * Pages are built with this dialog's child fragment manager and lifecycle, so the dialog owns
     * the page fragments.
     */
    private val adapter by lazy { FragmentListAdapter(childFragmentManager, lifecycle) }


    override fun intLayoutId() = R.layout.cocos_dialog_seting_layout

    /**
     * Titles must stay in step with fragmentList: position i shows fragmentList[i] under the title
     * sortTitles[i].
     */
    private var sortTitles: MutableList<String> = mutableListOf()

    private val fragmentList: MutableList<Fragment> = mutableListOf()

    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
        val ivClose = holder.getView<ImageView>(R.id.iv_close)
        val magicIndicator = holder.getView<MagicIndicator>(R.id.magicIndicator)
        val viewPager = holder.getView<ViewPager2>(R.id.viewpager)

        // With debouncing, repeated fast taps on the close button reach onClick only once.
        ClickUtils.applySingleDebouncing(ivClose, this)

        fragmentList.add(BackgroundFragment.newInstance())
        fragmentList.add(FingerFragment.newInstance())
        fragmentList.add(MusicFragment.newInstance())

        viewPager.setAdapter(adapter)
        adapter.setFragmentList(fragmentList)

        sortTitles.add("贴图背景")
        sortTitles.add("指尖特效")
        sortTitles.add("背景音乐")

        val commonNavigator = CommonNavigator(activity)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            // With three titles this returns 3, and getTitleView is asked for indices 0 through 2.
            override fun getCount(): Int {
                return sortTitles.size
            }

            override fun getTitleView(context: Context?, i: Int): IPagerTitleView? {
                val commonPagerTitleView = SimplePagerTitleView(context)
                commonPagerTitleView.setSelectedBg(R.mipmap.ic_cocos_setting_sort_press)
                commonPagerTitleView.setNormalBg(R.mipmap.ic_cocos_setting_sort_normal)
                // Both colours are white, so the only sign of selection is the swap between the
                // pressed and normal backgrounds.
                commonPagerTitleView.normalColor = Color.parseColor("#FFFFFF")
                commonPagerTitleView.selectedColor = Color.parseColor("#FFFFFF")
                commonPagerTitleView.text = sortTitles[i]
                // The size is given in raw pixels taken from a dimension resource, so the system
                // font scale does not change it again.
                commonPagerTitleView.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(R.dimen.qb_px_16)
                )
                commonPagerTitleView.gravity = Gravity.CENTER
                commonPagerTitleView.setPadding(0, 0, 0, 0)
                // Each listener captures its own index, so tapping the second title smooth-scrolls
                // the pager to page 1.
                commonPagerTitleView.setOnClickListener { view ->
                    viewPager.setCurrentItem(i, true)
                }
                return commonPagerTitleView
            }

            override fun getIndicator(context: Context?): IPagerIndicator? {
                // With no indicator there is no underline, and the title backgrounds alone show
                // the current tab.
                return null
            }
        }
        magicIndicator.navigator = commonNavigator
        // Turning off clipping on the navigator and its title container lets the title backgrounds
        // draw beyond their slots.
        commonNavigator.setClipChildren(false)
        commonNavigator.setClipToPadding(false)

        commonNavigator.titleContainer.setClipChildren(false);  // 将子View的裁剪给禁掉。默认情况下ViewGroup的clipChildren属性为true.

        commonNavigator.titleContainer.setClipToPadding(false);  // 将最外层父容器的clipToPadding属性禁掉，默认情况下此属性为true。

        // This loop only changes the title views already in titleContainer, so it must come after
        // the navigator is attached above. Each title gets a width of qb_px_84 plus qb_px_5 on
        // each side. Three titles therefore take 3 × (84 + 5 + 5) = 282 of those units.
        for (i in 0 until commonNavigator.titleContainer.childCount) {
            val view = commonNavigator.titleContainer.getChildAt(i)
            val linearParams = view.layoutParams as ViewGroup.MarginLayoutParams
            linearParams.width = resources.getDimension(R.dimen.qb_px_84).toInt()
            linearParams.leftMargin = resources.getDimension(R.dimen.qb_px_5).toInt()
            linearParams.rightMargin = resources.getDimension(R.dimen.qb_px_5).toInt()
            view.layoutParams = linearParams
        }
        // Binding sends the pager's scroll and selection events to the strip, so swiping also
        // moves the highlighted title.
        ViewPagerHelper.bind(magicIndicator, viewPager)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_close -> {
                dismissAllowingStateLoss()
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Clearing the flag here resets isShowing however the dialog was closed, whether by the
        // close button or otherwise.
        setShowing(false)
    }

    companion object {

        /**
         * One flag is shared by every instance in the process; it is not tied to a particular
         * dialog.
         */
        private var sDialogShown = false

        /**
         * 是否显示着dialog.
         */
        fun isShowing(): Boolean {
            return sDialogShown
        }

        /**
         * 设置dialog是否显示着.
         */
        fun setShowing(shown: Boolean) {
            sDialogShown = shown
        }

        /**
         * 显示dialog
         */
        fun show(fm: FragmentManager) {
            // The flag is set before the fragment transaction runs, so isShowing is already true
            // while the dialog is still being added.
            setShowing(true)
            createInstance()
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                .setShowBottom(true)
                .show(fm)
        }

        private fun createInstance(): CocosSettingDialog {
            return CocosSettingDialog()
        }

    }
}
