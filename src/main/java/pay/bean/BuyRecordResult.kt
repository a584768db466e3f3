/*
 * One page of purchase records; the list defaults to empty.
 */
package pay.bean

data class BuyRecordResult(
    val list: MutableList<BuyRecordBean> = mutableListOf()
)
