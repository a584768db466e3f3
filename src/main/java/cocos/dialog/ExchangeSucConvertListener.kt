/*
 * Binds a success dialog that shows the count after a space and a plus sign, so a count of 5 reads
 * " +5". Tapping tv_exchange dismisses the dialog.
 */
package cocos.dialog

import android.view.View
import android.widget.TextView
import com.valmevik.box.corelibrary.nicedialog.BaseNiceDialog
import com.valmevik.box.corelibrary.nicedialog.ViewConvertListener
import com.valmevik.box.corelibrary.nicedialog.ViewHolder
import com.valmevik.cocos.R

class ExchangeSucConvertListener(private val count: Int) : ViewConvertListener() {
    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
        val tvCount = holder.getView<TextView>(R.id.tv_count)
        tvCount.text = " +$count"

        holder.getView<TextView>(R.id.tv_exchange)
            .setOnClickListener { v: View? -> dialog.dismissAllowingStateLoss() }
    }
}
