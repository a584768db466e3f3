package com.valmevik.box.corelibrary.bean

/**
 * A local file to upload and its mime type.
 */
data class UploadBean(
    val path: String,
    val mimeType: String
)
