package pay.bean

/**
 * An order: body is base64 HTML (pay type 1), mweb_url with referer (2), code_url (3).
 */
data class PayInfo(
    val order_num: String = "",
    val body: String = "",
    val mweb_url: String = "",
    val referer: String = "",
    val code_url: String = ""
)
