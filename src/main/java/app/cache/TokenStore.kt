/*
 * Keeps the session as a single JSON string of LoginInfo in preferences and decodes it again on
 * every read. Each getter therefore sees the latest save and falls back to "" or 0 when nobody is
 * stored. Every change goes through updateUser, which loads, edits and writes back the whole
 * LoginInfo. Only after that save is any event posted.
 */
package app.cache

import app.events.BusHelper
import app.events.EventMessage
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.valmevik.box.corelibrary.bean.LoginInfo
import com.valmevik.box.corelibrary.bean.UserInfo

/**
 * The logged-in user: the LoginInfo of the last login (token and user_info) and the login type
 * (1 QQ, 2 WeChat, 6 visitor), kept in their own preferences file. Balance changes post
 * EventMessage 10 (candy) and 15 (bulbs), a new VIP 17 and a logout 4.
 */
object TokenStore {

    private const val SP_NAME = "token_store"
    private const val KEY_LOGIN_INFO = "KEY_LOGIN_INFO"
    private const val KEY_LOGIN_TYPE = "KEY_LOGIN_TYPE"

    /**
     * instance and getInstance() both return this same object, so Java callers can reach it either
     * way.
     */
    @JvmField
    val instance: TokenStore = this

    @JvmStatic
    fun getInstance(): TokenStore = this

    private val gson: Gson by lazy { Gson() }

    private val sp: SPUtils by lazy { SPUtils.getInstance(SP_NAME) }

    /**
     * An empty stored string means no login; any other string is rebuilt by Gson into a new
     * LoginInfo.
     */
    private fun loginInfo(): LoginInfo? {
        val json = sp.getString(KEY_LOGIN_INFO, "")
        return if (json.isEmpty()) null else gson.fromJson(json, LoginInfo::class.java)
    }

    private fun user(): UserInfo? = loginInfo()?.user_info

    /**
     * Applies change to the stored user and saves it; does nothing while logged out.
     */
    private fun updateUser(change: (UserInfo) -> Unit) {
        val info = loginInfo() ?: return
        change(info.user_info)
        // The edit only exists in the freshly decoded copy, so it must be written back or the next
        // read would lose it.
        saveLoginInfo(info)
    }

    fun saveLoginInfo(info: LoginInfo) {
        sp.put(KEY_LOGIN_INFO, gson.toJson(info))
    }

    fun saveLoginType(type: Int) {
        sp.put(KEY_LOGIN_TYPE, type)
    }

    /**
     * Returns 0 when no type has been saved, which matches none of the listed login types.
     */
    fun getLoginType(): Int = sp.getInt(KEY_LOGIN_TYPE, 0)

    /**
     * A stored LoginInfo whose token is null or empty still counts as logged out.
     */
    fun isLogin(): Boolean = !loginInfo()?.token.isNullOrEmpty()

    /**
     * The stored LoginInfo carries type 1 for a phone login.
     */
    val isLoginByPhone: Boolean
        get() = loginInfo()?.type == 1

    val token: String
        get() = loginInfo()?.token ?: ""

    val userId: Int
        get() = user()?.id ?: 0

    fun getNickName(): String = user()?.nickname ?: ""

    fun getAvatar(): String = user()?.avatar ?: ""

    fun getCompleteCount(): Int = user()?.complete_count ?: 0

    /**
     * The current values, sent again for the fields a profile update leaves out.
     */
    fun getDefaultAvatar(): String = getAvatar()

    fun getDefaultNickname(): String = getNickName()

    fun getDefaultSex(): Int = user()?.sex ?: 0

    fun getDefaultBirthday(): String = user()?.birthday ?: ""

    fun getCandyCount(): Long = user()?.integral ?: 0

    fun saveIntegral(integral: Long) {
        updateUser { it.integral = integral }
        // Posted after the save, so listeners that read the store on code 10 already see the new
        // balance.
        BusHelper.postMessage(EventMessage(10, 10))
    }

    fun getBulbCount(): Int = user()?.ext?.tips_count ?: 0

    fun saveTipsCount(count: Int) {
        updateUser { it.ext.tips_count = count }
        BusHelper.postMessage(EventMessage(15, 15))
    }

    fun savePower(power: Int) {
        updateUser { it.power = power }
    }

    /**
     * Only is_vip equal to 1 counts; any other value, or no stored user, gives false.
     */
    fun isVip(): Boolean = user()?.is_vip == 1

    fun markVip() {
        updateUser { it.is_vip = 1 }
        BusHelper.postMessage(EventMessage(17, 17))
    }

    fun setVipTime(vipTime: Long) {
        updateUser { it.vip_time = vipTime }
    }

    fun isDebug(): Boolean = AppUtils.isAppDebug()

    /**
     * Forgets the user without telling the screens (the server no longer knows the login).
     */
    fun clearUser() {
        // Clears the whole preferences file, so the login type goes along with the LoginInfo.
        sp.clear()
    }

    fun logout() {
        // The user is cleared before the event, so screens that reload on code 4 already find
        // nobody logged in.
        clearUser()
        BusHelper.postMessage(EventMessage(4, 4))
    }
}
