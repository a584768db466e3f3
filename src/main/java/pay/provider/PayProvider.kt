/*
 * ARouter provider at /pay/provider that opens the pay module's dialogs through IPayProvider. One
 * dialog pays for a goods by id and passes the dismiss listener through. The other buys candy and
 * passes on where it was opened from.
 */
package pay.provider

import android.content.Context
import android.content.DialogInterface
import androidx.fragment.app.FragmentManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.valmevik.box.corelibrary.arouter.provider.IPayProvider
import pay.dialog.BuyCandyDialogFragment
import pay.dialog.PayDialogFragment

@Route(path = "/pay/provider")
class PayProvider : IPayProvider {

    override fun init(context: Context?) {
    }

    override fun showPayDialog(fragmentManager: FragmentManager, goodsId: Int, mOnDismissListener: DialogInterface.OnDismissListener?) {
        PayDialogFragment.show(goodsId, fragmentManager, mOnDismissListener)
    }

    override fun showBuyCandyDialog(fragmentManager: FragmentManager, from: String) {
        BuyCandyDialogFragment.show(fragmentManager, from)
    }
}
