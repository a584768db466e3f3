/*
 * Uses each PayCenterBean's type field directly as its view type, which PayCenterAdapter maps to
 * layouts.
 */
package pay.adapter

import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import pay.bean.PayCenterBean

class ItemTypeProvider : BaseMultiTypeDelegate<PayCenterBean>(){
    override fun getItemType(data: List<PayCenterBean>, position: Int): Int {
        return data[position].type
    }
}
