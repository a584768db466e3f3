/*
 * App id and key that initUmeng passes to initValmeVikAnalytics.
 */
package app.analytics

object NtConstants {
    const val NT_APP_ID = "YOUR_NT_APP_ID"
    const val NT_APP_KEY = "YOUR_NT_APP_KEY"
}
