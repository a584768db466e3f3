/*
 * Shared top-level helpers: one tracked loading dialog, unit and screen sizes, string and file
 * utilities, intents to other apps, a user refresh, image download and saving, and a sticker's
 * picture and lock icon. Many functions only forward to another under a new name, so behaviour
 * changes belong in the function they call. showLoading(fm, cancelable) returns a dialog that no
 * hide function touches. downloadImage and the functions built on it block until the download
 * ends; loadBackground keeps that work on the io scheduler.
 */
package com.valmevik.box.corelibrary.utils

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.cache.TokenStore
import app.callback.LoadCallback
import app.common.PermissionUtil
import app.common.ToastUtil
import app.events.BusHelper
import app.events.EventMessage
import app.loading.ToolBarData
import app.loading.ToolbarAdapter
import app.loading.LoadingDialog
import app.net.dao.CoreDao
import app.net.dao.ErrorHandleSubscriber
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.dylanc.loadinghelper.LoadingHelper
import com.valmevik.box.corelibrary.R
import com.valmevik.box.corelibrary.bean.LoginInfo
import com.valmevik.box.corelibrary.bean.Sticker
import com.valmevik.box.corelibrary.bean.UpdateUserInfoRes
import com.valmevik.box.corelibrary.image.ImageLoader
import com.valmevik.box.corelibrary.image.request.ImageRequestBuilder
import com.valmevik.box.corelibrary.nicedialog.BaseNiceDialog
import com.valmevik.box.corelibrary.nicedialog.NiceDialog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.net.URLConnection
import java.util.Random

/**
 * The one loading dialog of the app: every show replaces it and every hide/dismiss name closes it.
 */
private var loadingDialog: LoadingDialog? = null

@JvmOverloads
fun showLoading(activity: FragmentActivity?, msg: String = "", cancelable: Boolean = true) {
    hideLoading()
    // A null or finishing activity gets no dialog, and the earlier one stays closed.
    if (activity == null || activity.isFinishing) return
    loadingDialog = LoadingDialog(activity).apply {
        setCancelable(cancelable)
        show()
        setMessage(msg)
    }
}

/**
 * Without its own JVM name, this extension would compile to the same static signature as
 * showLoading(activity, msg, cancelable) above.
 */
@JvmName("showLoadingOn")
fun FragmentActivity.showLoading(msg: String = "", cancelable: Boolean = true) = showLoading(this, msg, cancelable)

/**
 * A loading dialog of its own, kept and dismissed by the caller.
 */
fun showLoading(fm: FragmentManager, cancelable: Boolean): BaseNiceDialog =
    NiceDialog.init().setLayoutId(R.layout.loding_dialog).setWidth(ViewGroup.LayoutParams.WRAP_CONTENT).setOutCancel(cancelable).show(fm)

fun hideLoading() {
    loadingDialog?.dismiss()
    // Cleared so that a second hide does nothing and the closed dialog is no longer referenced.
    loadingDialog = null
}

fun dismissLoading() = hideLoading()

fun showLoadingDialog(activity: FragmentActivity?) = showLoading(activity)

fun hideLoadingDialog() = hideLoading()

fun dismissLoadingDialog() = hideLoading()

/**
 * Returns null when the activity is finishing, since no dialog was opened.
 */
fun FragmentActivity.showProgressDialog(msg: String, cancelable: Boolean): Dialog? {
    showLoading(this, msg, cancelable)
    return loadingDialog
}

fun dismissProgressDialog() = hideLoading()

fun FragmentActivity.showProgress() = showLoading(this)

fun dismissProgress() = hideLoading()

/**
 * Uses the system metrics, so no Context is needed; the result is not rounded: 10 dp at density
 * 2.75 gives 27.5f.
 */
fun dpToPx(dp: Int): Float = dp * Resources.getSystem().displayMetrics.density

fun dp2px(dp: Int): Float = dpToPx(dp)

/**
 * Needs its own JVM name: Int.dp2px() and dp2px(Int) would both compile to a static dp2px(int).
 */
@JvmName("intDp2px")
fun Int.dp2px(): Float = dpToPx(this)

/**
 * Reads the activity's resources, while the functions below read the system's.
 */
fun Activity.screenWidth(): Int = resources.displayMetrics.widthPixels

fun screenHeight(): Int = Resources.getSystem().displayMetrics.heightPixels

fun getScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels

fun getScreenHeight(): Int = screenHeight()

/**
 * Color.parseColor throws IllegalArgumentException for an unknown format.
 */
fun parseColor(color: String): Int = Color.parseColor(color)

/**
 * The same JVM-name clash as above; it applies to orDefaultOf, joinQQGroupFrom, openAppMarketFrom
 * and initToolBarOn as well.
 */
@JvmName("stringParseColor")
fun String.parseColor(): Int = parseColor(this)

/**
 * Returns default only when value is null; an empty string is kept.
 */
fun <T> orDefault(value: T?, default: T): T = value ?: default

@JvmName("orDefaultOf")
fun <T> T?.orDefault(default: T): T = orDefault(this, default)

/**
 * The MD5 of the string, as lowercase hex.
 */
fun String.toMd5(): String? = EncryptUtils.encryptMD5ToString(this).lowercase()

/**
 * The file extension with its dot, e.g. ".png"; empty when the path has none.
 */
fun getFileSuffix(path: String): String {
    val name = path.substringAfterLast('/')
    // Only the last path segment counts: 'a.b/c' gives '', and 'x/y.tar.gz' gives '.gz'.
    return if (name.contains('.')) name.substring(name.lastIndexOf('.')) else ""
}

/**
 * Guesses the type from the name's extension, so 'a.png' gives image/png; an unknown extension
 * falls back to image/jpeg.
 */
fun String.imageType(): String = URLConnection.guessContentTypeFromName(this) ?: "image/jpeg"

fun String.uploadIfNeeded(type: String, block: (String, String) -> Unit) {
    // Calls block at once with the string and type unchanged; nothing is uploaded here.
    block(this, type)
}

/**
 * Both ends are included: (3, 5) gives nextInt(3) + 3, so a value from 3 to 5; a max below min
 * makes nextInt throw.
 */
fun randomBetween(min: Int, max: Int): Int = Random().nextInt(max - min + 1) + min

/**
 * Keeps the first occurrence of each value, in place.
 */
fun removeDuplicates(list: MutableList<String>) {
    // For example, [a, b, a, c] becomes [a, b, c].
    val distinct = list.distinct()
    list.clear()
    list.addAll(distinct)
}

/**
 * 10000 and above are shown in units of 10000 ("w"), one decimal.
 */
fun formatCount(count: Long): String =
    if (count >= 10000) String.format("%.1fw", count / 10000.0) else count.toString()

/**
 * Puts a drawable beside the text: direction 1 left, 2 top, 3 right, 4 bottom.
 */
fun setTextDrawable(textView: TextView, resId: Int, direction: Int) {
    val drawable = textView.resources.getDrawable(resId)
    // setCompoundDrawables draws with the drawable's own bounds, so they are set to its natural
    // size first.
    drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
    // Any other direction sets no drawable and clears the existing ones.
    textView.setCompoundDrawables(
        if (direction == 1) drawable else null,
        if (direction == 2) drawable else null,
        if (direction == 3) drawable else null,
        if (direction == 4) drawable else null
    )
}

fun TextView.setCompoundDrawable(resId: Int, direction: Int) = setTextDrawable(this, resId, direction)

/**
 * Waiting look of a button whose text counts down: no drawable beside the text.
 */
fun applyWaitingStyle(textView: TextView) {
    // Clears all four sides, removing any icon that setTextDrawable put there.
    textView.setCompoundDrawables(null, null, null, null)
}

fun joinQQGroup(activity: Activity, key: String?): Boolean {
    val intent = Intent()
    intent.data = Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D$key")
    // Returns true once the join screen has started, or false with a toast when no installed app
    // handles the link.
    return try {
        activity.startActivity(intent)
        true
    } catch (e: ActivityNotFoundException) {
        ToastUtil.showMessage("未安装手机QQ或安装的版本不支持")
        false
    }
}

@JvmName("joinQQGroupFrom")
fun Activity.joinQQGroup(key: String?) {
    joinQQGroup(this, key)
}

fun openAppMarket(context: Context, packageName: String) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
    // Needed because the context may be an application context rather than an Activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        ToastUtil.showMessage("未找到应用市场")
    }
}

@JvmName("openAppMarketFrom")
fun Context.openAppMarket(packageName: String) = openAppMarket(this, packageName)

fun goToAppMarket(context: Context, packageName: String) = openAppMarket(context, packageName)

/**
 * Puts the toolbar described by data above the activity's content.
 */
fun initToolBar(activity: Activity, data: ToolBarData) {
    // Each call builds a new LoadingHelper for the activity.
    LoadingHelper(activity).setDecorHeader(ToolbarAdapter(data))
}

@JvmName("initToolBarOn")
fun Activity.initToolBar(data: ToolBarData) = initToolBar(this, data)

fun setToolBar(activity: Activity, data: ToolBarData) = initToolBar(activity, data)

/**
 * Size of the internal and external cache folders, e.g. "1.25MB".
 */
fun Context.getCacheSize(): String {
    var size = FileUtils.getLength(cacheDir)
    // externalCacheDir is null when external storage is unavailable, and is then left out.
    externalCacheDir?.let { size += FileUtils.getLength(it) }
    // Uses two decimals in the fitting unit, so 1310720 bytes gives 1.25MB.
    return ConvertUtils.byte2FitMemorySize(size, 2)
}

/**
 * Re-reads the user from the server, stores it and tells the pages showing it (event 9).
 */
fun refreshUserInfo() {
    // Skipped when nobody is logged in.
    if (!TokenStore.isLogin()) return
    CoreDao.getUserInfo().subscribe(object : ErrorHandleSubscriber<UpdateUserInfoRes>() {
        override fun onResult(data: UpdateUserInfoRes?) {
            data ?: return
            // The stored token is kept and only the user is replaced; type is 1 for a phone login,
            // otherwise 2.
            val loginType = if (TokenStore.isLoginByPhone) 1 else 2
            TokenStore.saveLoginInfo(LoginInfo(TokenStore.token, data.user_info, loginType))
            // Posted after saving, so pages that read the stored login on event 9 see the new
            // user.
            BusHelper.postMessage(EventMessage(9, 0))
        }
    })
}

/**
 * Downloads the image (blocking, off the main thread) and returns its local file path, or "" on
 * failure.
 */
fun downloadImage(url: String): String = try {
    // SIZE_ORIGINAL keeps the full image; get() waits for Glide's cache file, and any exception,
    // including a failed load, becomes ''.
    Glide.with(Utils.getApp()).downloadOnly().load(url)
        .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get().absolutePath
} catch (e: Exception) {
    ""
}

fun String.shareImagePath(): String = downloadImage(this)

/**
 * Downloads the image into the album (blocking) and returns the saved path, or "" on failure.
 */
fun getLocalPath(url: String): String {
    val path = downloadImage(url)
    // A failed download or an undecodable file returns '' before anything is saved.
    if (path.isEmpty()) return ""
    val bitmap = BitmapFactory.decodeFile(path) ?: return ""
    // Saved as PNG whatever the source format.
    return ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.PNG)?.absolutePath ?: ""
}

/**
 * Saves the image to the album after the storage permission, with the official mark when
 * withMask is true.
 */
fun saveImage(activity: FragmentActivity, url: String, withMask: Boolean) {
    PermissionUtil.requestPermission(activity, DownImgPermissionListener(activity, withMask, url, activity))
}

/**
 * Downloads the image and writes it as filesDir/fileName in the given format, then reports on the
 * main thread.
 */
fun FragmentActivity.loadBackground(url: String, fileName: String, format: Bitmap.CompressFormat, callback: LoadCallback) {
    // The file is overwritten on each call with the same fileName.
    val target = File(filesDir, fileName)
    Observable.fromCallable {
        // A failed download gives '', which decodeFile cannot read, so the throw sends it to
        // onFailure.
        val bitmap = BitmapFactory.decodeFile(downloadImage(url)) ?: throw IllegalStateException(url)
        // use closes the stream even when compress throws.
        FileOutputStream(target).use { bitmap.compress(format, 100, it) }
        target.absolutePath
    }.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ callback.onSuccess() }, { callback.onFailure() })
}

/**
 * A sticker whose parts are all done shows its finished picture, otherwise its grey one.
 */
private fun Sticker.previewUrl(): String = if (parts.size == steps) preview_webp else gray_preview_webp

/**
 * Loads the finished or grey picture according to progress; the sizes are in dp and apply only
 * when both are above 0.
 */
fun loadSticker(sticker: Sticker, imageView: ImageView, widthDp: Int, heightDp: Int) {
    val request = ImageRequestBuilder.builder().url(sticker.previewUrl()).imageView(imageView)
        .placeholder(R.mipmap.ic_core_placeholder).error(R.mipmap.ic_core_placeholder)
    // dp2px is not rounded, so toInt truncates: 27.5 becomes 27.
    if (widthDp > 0 && heightDp > 0) request.size(dp2px(widthDp).toInt(), dp2px(heightDp).toInt())
    ImageLoader.getInstance().load(Utils.getApp(), request.build())
}

/**
 * The aliases below all forward to loadSticker; those without a size pass 0, 0, so no size
 * override is set.
 */
fun loadAnimBoxUrl(sticker: Sticker, imageView: ImageView) = loadSticker(sticker, imageView, 0, 0)

fun loadAnimBoxUrlWithSize(sticker: Sticker, imageView: ImageView, widthDp: Int, heightDp: Int) =
    loadSticker(sticker, imageView, widthDp, heightDp)

fun Sticker.loadImage(imageView: ImageView) = loadSticker(this, imageView, 0, 0)

fun Sticker.loadImageWithSize(imageView: ImageView, widthDp: Int, heightDp: Int) =
    loadSticker(this, imageView, widthDp, heightDp)

fun Sticker.showStickerPreview(imageView: ImageView) = loadSticker(this, imageView, 0, 0)

/**
 * 1: locked and can be bought; 0: usable or owned.
 */
fun getLockStatus(canUse: Int, isOwn: Int): Int = if (canUse == 1 || isOwn == 1) 0 else 1

/**
 * The icon is shown only for a sticker that is neither usable nor owned, such as can_use 0 with
 * is_own 0; otherwise it is GONE and frees its space.
 */
fun loadLock(imageView: ImageView, sticker: Sticker) {
    imageView.visibility = if (getLockStatus(sticker.can_use, sticker.is_own) == 1) View.VISIBLE else View.GONE
}

fun ImageView.setLockVisible(sticker: Sticker) = loadLock(this, sticker)

/**
 * Despite its name, this only toggles the lock icon, like setLockVisible.
 */
fun ImageView.show(sticker: Sticker) = loadLock(this, sticker)

/**
 * The game page closes: a loading dialog it left open goes with it.
 */
fun onGameClose() = hideLoading()

/**
 * Once the home page is shown, the signed-in user's counts are read again.
 */
fun afterMainPageShown() = refreshUserInfo()
