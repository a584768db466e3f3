/*
 * Builds the String-to-String maps that AnalyticsInit.eventLog forwards as event parameters. It
 * covers zero, one or two pairs, plus the from/type pair for share events.
 */
package app.analytics

import com.umeng.socialize.bean.SHARE_MEDIA

object ShareParams {

    /** 快速构建单个参数的 Map */
    fun singleMap(key: String, value: String): Map<String, String> =
        mutableMapOf<String, String>().apply { put(key, value) }

    /** 快速构建两个参数的 Map */
    fun pairMap(oneKey: String, oneValue: String, twoKey: String, twoValue: String): Map<String, String> =
        mutableMapOf<String, String>().apply {
            put(oneKey, oneValue)
            put(twoKey, twoValue)
        }

    /** 快速构建空参数的 Map */
    fun noMap(): Map<String, String> =
        mutableMapOf<String, String>().apply { put("No", "No") }


    fun shareParams(from: String, shareMedia: SHARE_MEDIA): Map<String, String> {
        val map = mutableMapOf<String, String>()
        map["from"] = from
        map["type"] = shareTypeName(shareMedia)
        return map
    }

    /**
     * Only QQ and QZONE get a name; any other platform, WeChat included, gets an empty type.
     */
    fun shareTypeName(shareMedia: SHARE_MEDIA): String =
        when (shareMedia) {
            SHARE_MEDIA.QQ -> "QQ"
            SHARE_MEDIA.QZONE -> "QQ空间"
            else -> ""
        }
}
