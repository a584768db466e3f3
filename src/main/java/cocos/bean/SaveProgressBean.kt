/*
 * Reply to saving progress: the sticker's details and its category, each defaulting to an empty
 * object rather than null.
 */
package cocos.bean

import com.valmevik.box.corelibrary.bean.CateInfo
import com.valmevik.box.corelibrary.bean.TieTuDetailInfo

data class SaveProgressBean(
    val sticker_info: TieTuDetailInfo = TieTuDetailInfo(),
    val cate_info: CateInfo = CateInfo()
)
