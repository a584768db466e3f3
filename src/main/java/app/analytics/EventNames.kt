/*
 * Holds event ids as compile-time string constants in the form that AnalyticsInit.eventLog passes
 * to Umeng. The string value, not the constant name, is what gets reported, so changing a value
 * reports under a different id.
 */
package app.analytics

object EventNames {
    /**
     * Kotlin inlines const vals into every call site, so callers compiled against an old value
     * keep sending it until they are rebuilt.
     */
    const val SIGN_IN_GET = "sign_in_get"
    const val COMMENT_GOOD = "comment_good"
    const val COMPLETE_INFO = "complete_info"
    const val APPLY_CANCEL = "apply_cancel"
    const val SURE_CANCEL = "sure_cancel"
    const val COMMENT_DIALOG = "comment_dialog"
    const val CLICK_COMMENT_DIALOG = "click_comment_dialog"
    /**
     * HOMEPAGE_TAB_CLICK and TAB_CLICK are separate ids; events sent under one are not counted
     * under the other.
     */
    const val HOMEPAGE_TAB_CLICK = "homepage_tab_click"
    const val TAB_CLICK = "tab_click"
    const val MONTHLY_SELECT = "monthly_select"
    const val MONTHLY_PAGE_ENTER = "monthly_page_enter"
    const val MONTHLY_PAGE_CLICK = "monthly_page_click"
    const val HOMEPAGE_RECOMMEND = "homepage_recommend"
    const val RECOMMEND_PAGE_ENTER = "recommend_page_enter"
    const val RECOMMEND_PAGE_CLICK = "recommend_page_click"
    const val NEW_ARTIST = "new_artist"
    const val RECHARGE_PAGE = "recharge_page"
    const val REMINDER_ALERT_POP = "reminder_alert_pop"
    /**
     * The ENERGE spelling is part of the id string and must stay as written to match events
     * already reported.
     */
    const val ENERGE_CLICK = "energe_click"
    const val ENERGE_VIDEO_VIEW = "energe_video_view"
    const val PICTURE_VIDEO_VIEW = "picture_video_view"
    const val REMINDER_VIDEO_VIEW = "reminder_video_view"
    /**
     * Ids containing AD keep it in upper case; ids are compared as exact strings, so lower-casing
     * them would create new ids.
     */
    const val OPEN_AD_CLICK = "open_AD_click"
    const val PICTURE_SAVE_AD = "picture_save_AD"
    const val SIGN_IN_DOUBLE_AD = "sign_in_double_AD"
    const val VIDEO_ALL_AD_CLICK = "video_all_AD_click"
    const val BANNER = "banner"
    const val VIDEO_ALL_AD_VIEW = "video_all_AD_view"
    /**
     * AGREEMENT_YES, AGREEMENT_NO and AGREEMENT_NO_YES are three distinct ids, each with its own
     * string.
     */
    const val AGREEMENT_YES = "agreement_yes"
    const val WELFARE_AD = "welfare_AD"
    const val AGREEMENT_NO = "agreement_no"
    const val PICTURE_FINISH_POP_UP = "picture_finish_pop_up"
    const val AGREEMENT_NO_YES = "agreement_no_yes"
    const val CONTINUE_MAP = "continue_map"
    const val HOME_PAGE_ENTER = "home_page_enter"
    const val SAVE = "save"
    const val CARD_FLIP = "card_flip"
    const val TREASURE_GET = "treasure_get"
    const val CARD_CLICK = "card_click"
    /**
     * VIP_001 is the only id here with a numeric suffix, and the suffix is part of the reported
     * string.
     */
    const val VIP_001 = "vip_001"
    const val SHARE = "share"
    const val FINISH_DOUBLE = "finish_double"
    const val MAP_PAGE_ENTER = "map_page_enter"
    const val PICTURE_UNLOCK_ALERT = "picture_unlock_alert"
    const val MAP_SHARE_FIRST = "map_share_first"
    const val VIP_OPEN_ALERT = "vip_open_alert"
    const val MAP_SHARE_FIRST_SUCCESS = "map_share_first_success"
    const val FIRST_STAGE_REWARD = "first_stage_reward"
    const val REMINDER_GET = "reminder_get"
    const val FIRST_STAGE_REWARD_ALERT = "first_stage_reward_alert"
    const val REMINDER_USE = "reminder_use"
    const val MAP_PAGE_EXIT_ALERT = "map_page_exit_alert"
    const val REMINDER_EXCHANGE = "reminder_exchange"
    const val HOMEPAGE_VIP_ALERT = "homepage_vip_alert"
    const val REMINDER_EXCHANGE_SUCCESS = "reminder_exchange_success"
    const val TURNCARD_ALERT = "turncard_alert"
    const val CARD_FINISH_VIEW = "card_finish_view"
    const val TURNCARD_JOIN = "turncard_join"
    const val MAP_AGAIN = "map_again"
    const val HOMEPAGE_FLOAT_ICON = "homepage_float_icon"
    const val SAVE_SHARE_PAGE = "save_share_page"
    const val VIP_OPEN = "vip_open"
    const val LOGIN_SUCCESS = "login_success"
    const val SET_QQ = "set_qq"
    const val MUSIC_CLOSE = "music_close"
    const val MUSIC_NEXT = "music_next"
    const val THEME = "theme"

    /**
     * These last constants follow the same rule: the value is sent verbatim as the event id.
     */
    const val THEME_UNLOCK = "theme_unlock"
    const val PICTURE_UNLOCK = "picture_unlock"
    const val SIGN_IN = "sign_in"


}
