/*
 * A SmartRefreshLayout header that is only a centred TextView. The layout calls onStateChanged as
 * the user pulls and releases, and it calls onFinish when loading ends. Each call switches the
 * text to match the new state.
 */
package com.valmevik.box.corelibrary.widget

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.simple.SimpleComponent
import com.valmevik.box.corelibrary.R

/**
 * Default pull-to-refresh header: a line of text that follows the refresh state.
 */
class CustomSmartRefreshHeader(context: Context) : SimpleComponent(context, null, 0), RefreshHeader {
    private val textView = TextView(context)

    init {
        textView.gravity = Gravity.CENTER
        textView.setTextColor(resources.getColor(R.color.ui_text_color))
        // 16 dp converted to pixels and truncated by toInt, e.g. 48 px at density 3.
        val padding = (resources.displayMetrics.density * 16).toInt()
        textView.setPadding(0, padding, 0, padding)
        addView(textView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        textView.text = "下拉刷新"
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        // States not listed here leave the text as it was, so the finish text stays until the next
        // pull.
        when (newState) {
            RefreshState.PullDownToRefresh -> textView.text = "下拉刷新"
            RefreshState.ReleaseToRefresh -> textView.text = "释放立即刷新"
            RefreshState.Refreshing -> textView.text = "正在刷新..."
            else -> {}
        }
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        textView.text = if (success) "刷新完成" else "刷新失败"
        // Milliseconds the layout waits, with the finish text shown, before it closes the header.
        return 300
    }
}
