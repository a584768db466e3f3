/*
 * Extra key names shared by the series routes and the screens that read them.
 */
package app.route.navigation

object SeriesKeys {
    const val SERIES_DATA_KEY = "KEY_SERIES_DATA"
    const val SERIES_ID_KEY = "KEY_SERIES_ID"
    const val COLOR_KEY = "KEY_COLOR"
}
