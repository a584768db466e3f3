/*
 * Integer share-type codes that ShareDialog switches on and ShareDialogBean.ShareType allows.
 */
package app.share.dialog

object ShareConstants {

    const val TYPE_LINK: Int = 1

    const val TYPE_IMAGE: Int = 2

}
