/*
 * Click listener that closes the dialog it was built with through dismissAllowingStateLoss,
 * whatever view is clicked.
 */
package pay.dialog

import android.view.View
import com.valmevik.box.corelibrary.nicedialog.BaseNiceDialog

internal class DismissOnClickListener(private val dialog: BaseNiceDialog) : View.OnClickListener {

    override fun onClick(view: View?) {
        this.dialog.dismissAllowingStateLoss()
    }
}
