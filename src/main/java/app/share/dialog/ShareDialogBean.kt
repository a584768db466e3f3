/*
 * Serializable share payload for ShareDialog, filled through the nested Builder and turned into a
 * bean by build, which also sets shareType. The constructor copies every builder field, so the
 * builder's defaults always override the bean's own initial values; for example, shareLocalImg
 * ends up false unless setShareLocal was called.
 */
package app.share.dialog

import androidx.annotation.IntDef
import com.blankj.utilcode.util.AppUtils
import java.io.Serializable

class ShareDialogBean : Serializable {
    var message: String
    var imgUrl: String?
    var targetUrl: String?
    var title: String
    var shareType: Int

    /**
     * Task reported done after a successful share; the default 0 means none.
     */
    var taskId: Int


    var keyName: String = ""

    var shareLocalImg: Boolean = true

    constructor(builder: Builder) {
        message = builder.message
        imgUrl = builder.imgUrl
        title = builder.title
        targetUrl = builder.targetUrl
        shareType = builder.shareType
        taskId = builder.taskId
        keyName = builder.keyName
        shareLocalImg = builder.shareLocalImg
    }

    class Builder : Serializable {
        var message: String = "分享" + AppUtils.getAppName()
        fun message(message: String): Builder {
            this.message = message
            return this
        }

        var imgUrl: String? = null
        fun imgUrl(imgUrl: String?): Builder {
            this.imgUrl = imgUrl
            return this
        }

        var targetUrl: String? = null
        fun targetUrl(targetUrl: String?): Builder {
            this.targetUrl = targetUrl
            return this
        }

        var title: String = AppUtils.getAppName()
        fun title(title: String): Builder {
            this.title = title
            return this
        }

        var shareType: Int = 0

        var keyName: String = ""



        /**
         * When true, ShareDialog reads imgUrl as a file path rather than a URL.
         */
        var shareLocalImg: Boolean = false

        var taskId: Int = 0

        fun taskId(taskId: Int): Builder {
            this.taskId = taskId
            return this
        }

        fun setFrom(from: String): Builder {
            this.keyName = from
            return this
        }

        fun setShareLocal(): Builder {
            shareLocalImg = true
            return this
        }

        fun build(@ShareType shareType: Int): ShareDialogBean {
            this.shareType = shareType
            return ShareDialogBean(this)
        }
    }

    @Retention(AnnotationRetention.SOURCE)
    @IntDef(ShareConstants.TYPE_LINK, ShareConstants.TYPE_IMAGE)
    internal annotation class ShareType
}
