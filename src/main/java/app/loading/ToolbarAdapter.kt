/*
 * Supplies LoadingHelper with a toolbar view. onCreateViewHolder inflates the toolbar layout into
 * a ViewHolder that looks up its child views once, and onBindViewHolder then applies the
 * ToolBarData settings to those views. A zero or empty setting usually keeps the layout's default,
 * but the background, back icon and right text color fall back to fixed resources. The back icon
 * finishes the hosting activity, and the right text or icon passes clicks to the data's optional
 * listener.
 */
package app.loading

import android.app.Activity
import android.graphics.Typeface
import android.os.Build
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.Utils
import com.dylanc.loadinghelper.LoadingHelper
import com.valmevik.box.corelibrary.R

/**
 * LoadingAdapter for toolbar
 */
class ToolbarAdapter(toolBarData: ToolBarData) : LoadingHelper.Adapter<LoadingHelper.ViewHolder>() {

    /**
     * Read on each bind; colors, sizes and icons here are resource ids or plain numbers, where 0
     * means unset.
     */
    private var mToolBarData: ToolBarData = toolBarData

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.layout_toolbar, parent, false)
        // onBindViewHolder casts the holder back to this nested type, so it must stay the type
        // returned here.
        return ViewHolder(view)
    }

    override fun onBindViewHolder(hold: LoadingHelper.ViewHolder) {
        // smart-casts hold to this adapter's ViewHolder for the rest of the method
        hold as ViewHolder
        // The light status bar flag exists from API 23. Plain assignment replaces any other
        // systemUiVisibility flags already set on the window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //status bar window settings: dark font
            hold.activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }

        // 背景色
        if (mToolBarData.toolBarBgColor == 0) {
            // A background of 0 counts as unset, so white is used.
            hold.rootLayout.setBackgroundResource(R.color.white_color)
        } else {
            hold.rootLayout.setBackgroundResource(mToolBarData.toolBarBgColor)
        }

        // 标题是否加粗
        if (mToolBarData.titleBold) {
            hold.titleText.typeface = Typeface.DEFAULT_BOLD
        }

        // standard title size
        if (mToolBarData.titleSize > 0) {
            // Sizes are in dp, so 18 gives 18dp and does not follow the user's font scale.
            hold.titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mToolBarData.titleSize.toFloat())
        }

        // title
        if (!TextUtils.isEmpty(mToolBarData.title)) {
            hold.titleText.text = mToolBarData.title
        }

        // title color
        if (mToolBarData.titleColor != 0) {
            // titleColor must be a color resource id, not an ARGB value, because getColor resolves
            // it from resources.
            hold.titleText.setTextColor(Utils.getApp().resources.getColor(mToolBarData.titleColor))
        }

        // back icon
        if (mToolBarData.backIcon != 0) {
            // A non-zero backIcon replaces the default back arrow.
            hold.backIcon.setImageResource(mToolBarData.backIcon)
        } else {
            // With no custom icon the default back arrow is set again on each bind.
            hold.backIcon.setImageResource(R.mipmap.ic_core_black_back)
        }

        // 右边文字颜色
        if (mToolBarData.rightTextColor != 0) {
            hold.rightText.setTextColor(Utils.getApp().resources.getColor(mToolBarData.rightTextColor))
        } else {
            // Without a custom color the right text always gets bg_color.
            hold.rightText.setTextColor(Utils.getApp().resources.getColor(R.color.bg_color))
        }

        // 右边文字大小
        if (mToolBarData.rightTextSize != 0) {
            hold.rightText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mToolBarData.rightTextSize.toFloat())
        }

        // back icon click event
        hold.backIcon.setOnClickListener {
            // Finishes the Activity that the view's context resolves to.
            hold.activity.finish()
        }

        //right corner text setting && right icon setting
        // 右边图标或文字
        if (!TextUtils.isEmpty(mToolBarData.rightText)) {
            // Right text wins over rightIcon. When both are unset, neither right view is changed.
            // Without a listener a click does nothing.
            hold.rightText.text = mToolBarData.rightText
            hold.rightText.setOnClickListener {
                mToolBarData.rightClickListener?.onClick(it)
            }
        } else if (mToolBarData.rightIcon > 0) {
            hold.rightIcon.setImageResource(mToolBarData.rightIcon)
            hold.rightIcon.setOnClickListener {
                mToolBarData.rightClickListener?.onClick(it)
            }
        }
    }

    class ViewHolder(rootView: View) : LoadingHelper.ViewHolder(rootView) {
        /**
         * Views are looked up once at construction, and each id must exist in layout_toolbar.
         */
        val rootLayout: ConstraintLayout = rootView.findViewById(R.id.constraint_root)
        val backIcon: ImageView = rootView.findViewById(R.id.iv_back)
        val titleText: TextView = rootView.findViewById(R.id.tv_title)
        val rightIcon: ImageView = rootView.findViewById(R.id.iv_right)
        val rightText: TextView = rootView.findViewById(R.id.tv_right)

        /**
         * The view's context must be an Activity, otherwise this cast throws.
         */
        val activity: Activity
            get() = rootView.context as Activity
    }
}
