/*
 * Defines the integer action codes for messages passed between the native C++ game side and the
 * Java/Kotlin side. Codes sent from native to Java sit at -1 and from 100 upward; codes sent from
 * Java to native sit from 1001 upward. The object also holds method result codes, statistics event
 * strings, an error code and one mutable flag.
 */
package com.cydanix.app

object CocosConstant {
    //c++ to java
    const val ACTION_C_TO_J_QUIT_GAME: Int = -1
    /**
     * The native-to-Java codes run from 100 to 119, and 101 and 117 are not assigned. Within this
     * group, no two constants share a value.
     */
    const val ACTION_C_TO_J_GET_HELP_COUNT: Int = 100
    const val ACTION_C_TO_J_RECEIVE_FREE_HELP: Int = 102
    const val ACTION_C_TO_J_SHOW_HELP_BUY: Int = 103
    const val ACTION_C_TO_J_SHOW_USE_HELP_CONFIRM: Int = 104
    const val ACTION_C_TO_J_SAVE_GAME_PROGRESS: Int = 105
    const val ACTION_C_TO_J_SAVE_AND_SHARE: Int = 106
    const val ACTION_C_TO_J_GAME_READY: Int = 107
    const val ACTION_C_TO_J_BACK_SAVE_GAME_PROGRESS: Int = 108
    const val ACTION_C_TOJ_UM_STATISTICS: Int = 109
    const val ACTION_C_TO_J_DOWN_TIME_GIFT: Int = 110
    const val ACTION_C_TO_J_SHOW_AD: Int = 111
    const val ACTION_C_TO_J_CLICK_VIP: Int = 112
    const val ACTION_C_TO_J_IS_VIP: Int = 113
    const val ACTION_C_TO_J_UNLOCK_VIP: Int = 114
    const val ACTION_C_TO_J_UNLOCK_SUGAR: Int = 115
    const val ACTION_C_TO_J_UNLOCK_AD: Int = 116
    const val ACTION_C_TO_J_TIPS_LIGHT: Int = 118
    const val ACTION_C_TO_J_GAME_SETTING: Int = 119

    //java to c++
    //关闭帮助提示
    const val ACTION_J_TO_C_HIDDEN_HELP_TIPS: Int = 1006
    /**
     * This constant has no direction prefix, but its value falls inside the 1001–1015 range used
     * by the Java-to-native codes.
     */
    const val ACTION_RELOAD_MODULE: Int = 1005
    const val ACTION_J_TO_C_RETRY_GAME: Int = 1007

    //进入下一步
    const val ACTION_J_TO_C_GAME_STEP_NEXT: Int = 1008

    //在c++显示引导步骤tips
    const val ACTION_J_TO_C_SHOW_GAME_STEP: Int = 1004

    //通知c++用户看广告结束
    const val ACTION_J_TO_C_GAME_SEE_AD_SUC: Int = 1009
    const val ACTION_J_TO_C_SEE_AD_FAIL: Int = 1010
    const val ACTION_J_TO_C_USE_HELP: Int = 1001
    const val ACTION_J_TO_C_UPDATE_HELP_COUNT: Int = 1002
    const val ACTION_J_TO_C_SURE_QUIT_GAME: Int = 1003
    const val ACTION_J_TO_C_HIDE_VIP_BTN: Int = 1011
    /**
     * The value 1012 is skipped, so the Java-to-native codes are not a continuous range.
     */
    const val ACTION_J_TO_C_BANNER_HEIGHT_CHANGE: Int = 1013
    /**
     * This is a var, not a const, so it is mutable process-wide state shared by every reader of
     * this object. It starts as false.
     */
    var isInitSo: Boolean = false
    const val METHOD_EXE_SUC: Int = 1
    /**
     * This uses the same value, -1, as ACTION_C_TO_J_QUIT_GAME, so a -1 can only be read correctly
     * when you know which of the two it is.
     */
    const val METHOD_EXT_FAIL: Int = -1
    /**
     * The statistics event IDs are strings, not ints, so they cannot be mixed up with the numeric
     * action codes.
     */
    const val UM_MUSIC_CLOSE: String = "10000"
    const val UM_MUSIC_NEXT: String = "10001"
    const val UM_MAP_AGAIN: String = "10002"
    const val ERROR_CODE_20100: Int = 20100
    const val ACTION_J_TO_C_BG_CHANGE: Int = 1014
    const val ACTION_J_TO_C_BG_MUSIC_CHANGE: Int = 1015
}
