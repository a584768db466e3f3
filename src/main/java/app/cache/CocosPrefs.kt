/*
 * Reads and clears the per-zip game progress kept in the Cocos2dxPrefsFile SharedPreferences,
 * keyed by zip name plus "/". For example, "level1" is stored under "level1/". Clearing all
 * progress keeps the isNewUser flag.
 */
package app.cache

import com.blankj.utilcode.util.SPUtils

object CocosPrefs {
    private const val COCOS_SP_NAME = "Cocos2dxPrefsFile"
    private const val KEY_IS_NEW_USER = "isNewUser"

    private val sp by lazy {
        SPUtils.getInstance(COCOS_SP_NAME)
    }


    fun clearGameProgress(zipname: String) {
        sp.put("$zipname/", "") //zip包名:存档
    }

    fun getGameProgress(zipname: String): String {
        return sp.getString("$zipname/", "")
    }

    fun clearAllProgress() {
        // The flag is read before clear() and then written back, defaulting to true if it was
        // never set.
        val isNew = sp.getBoolean(KEY_IS_NEW_USER, true)
        sp.clear()
        sp.put(KEY_IS_NEW_USER, isNew)
    }

}
