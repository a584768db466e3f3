package com.valmevik.box.corelibrary.bean

/**
 * Where and with which temporary keys to put uploaded files; obs_url is the public address
 * prefix.
 */
data class ObsInfoBean(
    val access: String = "",
    val secret: String = "",
    val securitytoken: String = "",
    val endpoint: String = "",
    val bucket_name: String = "",
    val obs_url: String = ""
)
