/*
 * Shows a dialog inflated from task_dialog_continuity_sign and binds nothing in convertView. Views
 * found by id are cached in a lazily created map that findCachedView fills and onDestroyView
 * clears, so no view outlives its layout.
 */
package app.task.ui

import android.view.View
import com.valmevik.task.R
import com.valmevik.box.corelibrary.nicedialog.BaseNiceDialog
import com.valmevik.box.corelibrary.nicedialog.ViewHolder

/**
 * 连续签到弹窗
 */
class ContinuitySignDialog : BaseNiceDialog() {


    override fun intLayoutId(): Int {
        return R.layout.task_dialog_continuity_sign
    }

    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    private var viewCache: HashMap<Int, View?>? = null
    fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A cached null counts as a miss.
        var viewById = viewCache!![id]
        if (viewById == null) {
            // Returns null, caching nothing, while the dialog has no view.
            val view = view ?: return null
            viewById = view.findViewById(id)
            viewCache!![id] = viewById
        }
        return viewById
    }
}
