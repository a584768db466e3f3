/*
 * Shows each new-version tip string as a numbered line in tv_tips.
 */
package login.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmevik.login.R
import java.util.Locale

/**
 * 新版本提示适配器
 */
class NewVersionAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.login_item_new_version) {

    override fun convert(holder: BaseViewHolder, item: String) {
        // adapterPosition starts at zero, so the first tip is numbered 1. If it is NO_POSITION
        // (-1), the number shown is 0.
        val position = holder.adapterPosition + 1
        // For example, position 2 and item "Faster" show "2.Faster".
        holder.getView<TextView>(R.id.tv_tips)?.text =
            String.format(Locale.CHINA, "%d.%s", position, item)
    }

}
