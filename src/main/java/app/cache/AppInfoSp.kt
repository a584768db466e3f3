/*
 * Keeps app-wide settings and server-supplied objects in one SharedPreferences file through
 * SPUtils, each under a fixed string key. Plain values are stored directly, and each getter
 * supplies its own default when the key is absent. Share, Version, ActivityBean, GiftBagBean and
 * VipInfo are written as JSON by one shared Gson and parsed back on read. Some values depend on
 * others: isOpenAd also reads the preview flag, and saveSeeAdTime reads the stored ad duration, so
 * that duration should be saved before ad times are computed.
 */
package app.cache

import android.text.TextUtils
import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.valmevik.box.corelibrary.bean.ActivityBean
import com.valmevik.box.corelibrary.bean.GiftBagBean
import com.valmevik.box.corelibrary.bean.Share
import com.valmevik.box.corelibrary.bean.Version
import com.valmevik.box.corelibrary.bean.VipInfo
import com.blankj.utilcode.util.AppUtils

/**
 * Singleton, so every caller reads and writes the same lazily opened prefs file.
 */
object AppInfoSp {

    private const val APP_SP_NAME = "app_info_sp"

    //分享信息
    private const val KEY_APP_SHARE_INFO = "KEY_APP_SHARE_INFO"
    private const val KEY_VERSION_INFO = "KEY_VERSION_INFO"

    //是否是体验
    private const val KEY_PREVIEW = "KEY_PREVIEW"

    //是否同意
    private const val KEY_AGREE_PROTOCOL = "KEY_AGREE_PROTOCOL"

    //应用更新暂不更新的版本
    private const val KEY_APP_UPDATE_NEXT_UPDATE = "KEY_APP_UPDATE_NEXT_UPDATE"

    //是否已经点击过评论
    private const val KEY_HAS_COMMENT_GOOD = "KEY_HAS_COMMENT_GOOD"

    //当前版本是否弹出过评论
    private const val KEY_CURRENT_VERSION_SHOW_COMMENT = "KEY_CURRENT_VERSION_SHOW_COMMENT"

    //剧集详情页面展示 提示左右滑动翻页动画
    private const val KEY_SHOW_SERIES_DETAIL_FLIP = "KEY_SHOW_SERIES_DETAIL_FLIP"

    //qq群key
    private const val KEY_QQ_GROUP = "KEY_QQ_GROUP"

    //是否要弹出 输入定制信息框
    private const val KEY_SHOW_INPUT_INFO_DIALOG = "KEY_SHOW_INPUT_INFO_DIALOG"

    //是否开启广告模式
    private const val KEY_OPEN_AD = "KEY_OPEN_AD"

    //每日获取的免费蓝量
    private const val KEY_POWER_DAILY_VALUE = "KEY_POWER_DAILY_VALUE"

    //每次消耗蓝量
    private const val KEY_POWER_ONE_CONSUME = "KEY_POWER_ONE_CONSUME"

    //花费小糖果 每次消耗蓝量
    private const val KEY_POWER_ONE_VALUE_CANDY = "KEY_POWER_ONE_VALUE_CANDY"

    //广告时长
    private const val KEY_AD_DURATION = "KEY_AD_DURATION"

    //开屏热启动 时间
    private const val KEY_SPLASH_HOT_TIME = "KEY_SPLASH_HOT_TIME"

    //签到通知小时
    private const val KEY_NOTIFY_TIME_HOUR = "KEY_NOTIFY_TIME_HOUR"

    //签到通知分钟
    private const val KEY_NOTIFY_TIME_MIN = "KEY_NOTIFY_TIME_MIN"

    //签到通知是否设置
    private const val KEY_NOTIFY_IS_SET = "KEY_NOTIFY_IS_SET"

    //活动信息
    private const val KEY_ACTIVITY_INFO = "KEY_ACTIVITY_INFO"

    //礼包记录
    private const val KEY_GIFT_INFO = "KEY_GIFT_INFO"

    //会员信息
    private const val KEY_VIP_INFO = "KEY_VIP_INFO"

    /**
     * Created on first JSON save or load and then reused by all of them.
     */
    private val gson: Gson by lazy { Gson() }

    /**
     * All keys in this object, including the per-ad keys written by saveSeeAdTime, live in this
     * one file.
     */
    private val sp: SPUtils by lazy { SPUtils.getInstance(APP_SP_NAME) }


    /**
     * Defaults to 30 when never saved; saveSeeAdTime treats the value as seconds.
     */
    fun getAdDuration(): Int = sp.getInt(KEY_AD_DURATION, 30)

    fun saveShareInfo(share: Share) {
        val shareStr = gson.toJson(share)
        sp.put(KEY_APP_SHARE_INFO, shareStr)
    }

    fun saveAdDuration(value: Int) {
        sp.put(KEY_AD_DURATION, value)
    }

    fun saveAgreeProtocol(agree: Boolean) {
        sp.put(KEY_AGREE_PROTOCOL, agree)
    }

    fun isAgreeProtocol(): Boolean {
        return sp.getBoolean(KEY_AGREE_PROTOCOL, false)
    }

    fun saveSignInHour(hour: Int) {
        sp.put(KEY_NOTIFY_TIME_HOUR, hour)
    }

    fun saveSignInMin(min: Int) {
        sp.put(KEY_NOTIFY_TIME_MIN, min)
    }

    fun getSignInHour(): Int {
        // Defaults to 21 with minute 0 from getSignInMin, so an unset reminder reads as 21:00.
        return sp.getInt(KEY_NOTIFY_TIME_HOUR, 21)
    }


    fun getSignInMin(): Int {
        return sp.getInt(KEY_NOTIFY_TIME_MIN, 0)
    }

    fun savePowerDailyValue(value: Int) {
        sp.put(KEY_POWER_DAILY_VALUE, value)
    }

    fun getPowerDailyValue(): Int {
        return sp.getInt(KEY_POWER_DAILY_VALUE, 0)
    }

    fun saveVersionInfo(version: Version) {
        sp.put(KEY_VERSION_INFO, gson.toJson(version))
    }

    fun getVersionInfo(): Version? {
        val versionStr = sp.getString(KEY_VERSION_INFO)
        // A missing or empty stored string returns null without calling Gson.
        return if (!TextUtils.isEmpty(versionStr)) {
            gson.fromJson(versionStr, Version::class.java)
        } else {
            null
        }
    }


    /**
     * 通知 是否设置过
     */
    fun saveSetSignInNotify(isSetSignInNotify: Boolean) {
        sp.put(KEY_NOTIFY_IS_SET, isSetSignInNotify)
    }

    fun isSetSignInNotify(): Boolean {
        return sp.getBoolean(KEY_NOTIFY_IS_SET, false)
    }

    /**
     * 保存上次app热启动 启动open广告时间
     */
    fun saveSplashHotTime(hotTime: Long) {
        sp.put(KEY_SPLASH_HOT_TIME, hotTime)
    }


    fun savePowerOneConsume(value: Int) {
        sp.put(KEY_POWER_ONE_CONSUME, value)
    }

    fun getPowerOneConsume(): Int {
        // Defaults to 3 when the server value has not been saved yet.
        return sp.getInt(KEY_POWER_ONE_CONSUME, 3)
    }

    fun savePowerOneValueCandy(value: Int) {
        sp.put(KEY_POWER_ONE_VALUE_CANDY, value)
    }

    fun getPowerOneValueCandy(): Int {
        // Defaults to 20 when never saved.
        return sp.getInt(KEY_POWER_ONE_VALUE_CANDY, 20)
    }

    fun getSplashHotTime(): Long {
        // A result of 0L means no hot-start time has been recorded.
        return sp.getLong(KEY_SPLASH_HOT_TIME, 0L)
    }

    fun savePreview(preview: Int) {
        sp.put(KEY_PREVIEW, preview)
    }

    fun isPreview(): Boolean {
        // Only a stored value of exactly 1 counts as preview; any other value, or no value at all,
        // gives false.
        return sp.getInt(KEY_PREVIEW) == 1
    }

    fun isOpenAd(): Boolean {
        // The default 2 keeps ads off until saveOpenAd(1) is stored. Even then, preview mode
        // forces false: openAd=1 with preview=1 gives false.
        return sp.getInt(KEY_OPEN_AD, 2) == 1 && !isPreview()
    }

    fun saveOpenAd(openAd: Int) {
        sp.put(KEY_OPEN_AD, openAd)
    }

    fun saveInputInfoDialog() {
        // One-way flag: nothing in this object resets it to false.
        sp.put(KEY_SHOW_INPUT_INFO_DIALOG, true)
    }

    fun isShowInputInfoDialog(): Boolean {
        return sp.getBoolean(KEY_SHOW_INPUT_INFO_DIALOG, false)
    }

    fun saveQqGroup(groupKey: String) {
        sp.put(KEY_QQ_GROUP, groupKey)
    }


    fun getQqGroupKey(): String {
        return sp.getString(KEY_QQ_GROUP, "")
    }

    fun saveShowFlipTips() {
        // Also one-way; once set, isShowFlipTips stays true.
        sp.put(KEY_SHOW_SERIES_DETAIL_FLIP, true)
    }

    fun isShowFlipTips(): Boolean {
        return sp.getBoolean(KEY_SHOW_SERIES_DETAIL_FLIP, false)
    }

    fun saveCurrentVersionShowComment() {
        // Stores the running version name, not a boolean, so the check made by
        // isCurrentVersionShowComment lapses after the version changes.
        sp.put(KEY_CURRENT_VERSION_SHOW_COMMENT, AppUtils.getAppVersionName())
    }

    /**
     * True only while the value saved by saveCurrentVersionShowComment still equals the app version. When
     * nothing is saved, the empty default is compared.
     */
    fun isCurrentVersionShowComment(): Boolean {
        return sp.getString(KEY_CURRENT_VERSION_SHOW_COMMENT, "") == AppUtils.getAppVersionName()
    }


    fun isCommentGood(): Boolean {
        return sp.getBoolean(KEY_HAS_COMMENT_GOOD, false)
    }

    fun saveHasCommentGood() {
        sp.put(KEY_HAS_COMMENT_GOOD, true)
    }


    fun getSaveVersionName(): String {
        // No default is passed, so the result comes from SPUtils when nothing has been saved.
        return sp.getString(KEY_APP_UPDATE_NEXT_UPDATE)
    }

    fun saveVersionName(version: String) {
        // Shares its key with getSaveVersionName; the two act as the record of the update version
        // the user deferred.
        sp.put(KEY_APP_UPDATE_NEXT_UPDATE, version)
    }

    fun getShareInfo(): Share {
        var shareStr = sp.getString(KEY_APP_SHARE_INFO)
        if (!TextUtils.isEmpty(shareStr)) {
            return gson.fromJson(shareStr, Share::class.java)
        }
        // Fallback used when nothing is stored. It is built on each call and never written back,
        // so getShareInfo never returns null.
        return Share("魔法少女鹿酱邀请你一起来到她的彩色世界，这是一场拥抱温暖的贴图之旅", "恋恋贴图欢迎你", "", "http://cdn.example/images/share.png")
    }

    fun saveSeeAdTime(adId: String) {
        // Expiry is now plus the duration in milliseconds: with the default 30 this is
        // currentTimeMillis() + 30000.
        val seeAdTime = System.currentTimeMillis() + getAdDuration() * 1000

        // The ad id itself is the key, so each ad keeps its own expiry next to the fixed keys.
        sp.put(adId, seeAdTime)
    }

    fun getSeeAdTime(adId: String): Long {
        // Returns 0L for an ad id that has never been saved.
        return sp.getLong(adId, 0L)
    }

    fun saveActivityInfo(activityInfo: ActivityBean) {
        // Serialization errors are swallowed, and nothing is stored in that case.
        try {
            val activityBeanStr = gson.toJson(activityInfo)
            sp.put(KEY_ACTIVITY_INFO, activityBeanStr)
        } catch (e: Exception) {

        }
    }

    fun getActivityInfo(): ActivityBean? {
        val activityBeanStr = sp.getString(KEY_ACTIVITY_INFO, "")
        // Both empty data and a parse exception give null, so callers cannot tell them apart.
        return try {
            if (!TextUtils.isEmpty(activityBeanStr)) {
                gson.fromJson(activityBeanStr, ActivityBean::class.java)
            } else {
                null
            }
        } catch (e: java.lang.Exception) {
            null
        }
    }

    fun saveGiftInfo(giftInfo: GiftBagBean) {
        // Same pattern as saveActivityInfo: a failed toJson leaves the previous value in place.
        try {
            val giftStr = gson.toJson(giftInfo)
            sp.put(KEY_GIFT_INFO, giftStr)
        } catch (e: Exception) {

        }
    }

    fun getGiftInfo(): GiftBagBean? {
        val giftStr = sp.getString(KEY_GIFT_INFO, "")
        // Missing, empty or unparsable data all give null.
        return try {
            if (!TextUtils.isEmpty(giftStr)) {
                gson.fromJson(giftStr, GiftBagBean::class.java)
            } else {
                null
            }
        } catch (e: java.lang.Exception) {
            null
        }
    }

    fun saveVipInfo(vipInfo: VipInfo) {
        // A failed serialization is ignored, and the old stored VipInfo stays.
        try {
            val vipStr = gson.toJson(vipInfo)
            sp.put(KEY_VIP_INFO, vipStr)
        } catch (e: Exception) {

        }
    }

    fun getVipInfo(): VipInfo? {
        val vipStr = sp.getString(KEY_VIP_INFO, "")
        // Any Gson exception is turned into null, the same result as having no stored value.
        return try {
            if (!TextUtils.isEmpty(vipStr)) {
                gson.fromJson(vipStr, VipInfo::class.java)
            } else {
                null
            }
        } catch (e: java.lang.Exception) {
            null
        }
    }

}
