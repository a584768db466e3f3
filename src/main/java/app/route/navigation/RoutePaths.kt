/*
 * Holds the path strings that RouteNavigator builds its ARouter routes from. Each target page or
 * provider must be registered under exactly the same string. Paths take the /group/name form, and
 * ARouter groups routes by the first segment, so the constants under one heading share a group.
 */
package app.route.navigation

object RoutePaths {
    // Mine 模块
    const val MINE_PAGE = "/mine/page"

    // Gallery 模块
    const val GALLERY_PAGE = "/gallery/page"
    const val GALLERY_DETAIL = "/gallery/gallery_detail"

    // Home 模块
    const val HOME_PAGE = "/home/page"
    const val HOME_SPLASH = "/home/splash"
    const val HOME_SPLASH_ACTIVITY = "/home/splash_activity"
    const val SERIES_DETAIL = "/home/series_detail"
    const val SERIES_LIST = "/home/series_list"
    const val SELECTION_LIST = "/home/selection_list"

    // Task 模块
    const val TASK_CENTER = "/task/center"
    const val TASK_PROVIDER = "/task/provider"

    // Login 模块
    const val FEEDBACK = "/login/feedback"
    const val LOGIN_SETTING = "/login/setting"
    const val USER_INFO = "/login/userInfo"
    const val EDIT_NICKNAME = "/login/edit_nickname"
    /**
     * Login dialogs and the update dialog both resolve through this single provider path.
     */
    const val LOGIN_PROVIDER = "/login/provider"
    const val LOGIN_ACTIVITY = "/login/login_activity"
    const val CONTRIBUTION = "/login/contribution"
    const val LOGOUT_ACCOUNT = "/login/logout_account"

    // Cocos 模块
    const val COCOS_PROVIDER = "/cocos/provider"
    const val FIND_GAME_ACTIVITY = "/cocos/find_game_activity"

    // WebView 模块
    const val WEB_VIEW = "/core/web_view"

    // Pay 模块
    const val PAY_PROVIDER = "/pay/provider"
    const val PAY_CENTER = "/pay/pay_center"
    const val BUY_RECORD = "/pay/buy_record"

    // Ad 模块
    const val AD_PROVIDER = "/ad/provider"
}
