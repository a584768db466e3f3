/*
 * Holds page labels as compile-time string constants written in Chinese; each value, not the
 * constant name, is the text a caller would send or show.
 */
package app.analytics

object PageNames {
    const val FIRST_FINISH_DIALOG = "第一次完成弹窗"
    const val STICKER_PAGE = "贴图功能页面"
    const val HOME = "首页"
    const val MINE = "我的"
    const val TASK_CENTER = "任务中心"
    const val THEME_PAGE = "主题页面"
    const val STICKER_DETAIL = "贴图详情"
    const val SETTINGS_PAGE = "设置页面"
    const val FEATURED_LIST = "精选列表"
    const val WELFARE = "福利社"
    const val GAME_DETAIL = "游戏详情"
    const val WEB_PAGE = "网页"
    const val HOME_BANNER = "首页_BANNER"
}
