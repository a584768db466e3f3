/*
 * A reply wrapping the ObsInfoBean upload settings; info may be null.
 */
package com.valmevik.box.corelibrary.bean

data class ObsInfoResultBean(
    val info: ObsInfoBean? = null
)
