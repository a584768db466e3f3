/*
 * These Robolectric tests cover the share dialog: its toasts when a share cannot go ahead, and a
 * successful share completing a task on the test server and crediting TokenStore. login() calls
 * the server's login endpoint directly over the app's client and stores the reply, so each test
 * starts as a new user. Screens are made through start() and closed in close(). shareWith() waits
 * for the dialog and taps one of its buttons, and serverTask() reads a task's progress back by id.
 */
package share

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.api.ApiFactory
import app.cache.AppInfoSp
import app.cache.TokenStore
import app.route.navigation.RouteNavigator
import app.share.dialog.ShareDialog
import app.share.dialog.ShareDialogBean
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.valmevik.box.corelibrary.R
import com.valmevik.box.corelibrary.bean.LoginInfo
import com.valmevik.box.corelibrary.bean.Share
import home.mvp.view.act.SeriesDetailActivity
import mine.MineTestActivity
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import testing.AppTest

/**
 * The share dialog: QQ, QZone, WeChat and Moments through the Umeng share stand-in, and the share
 * tasks that a share made for them completes.
 */
@RunWith(RobolectricTestRunner::class)
class ShareTest : AppTest() {

    private val started = mutableListOf<ActivityController<*>>()

    @After
    fun close() {
        // runCatching keeps one failing teardown from stopping the others.
        started.forEach { runCatching { it.pause().stop().destroy() } }
    }

    /**
     * The controller is recorded before setup(), so close() reaches it even if setup throws.
     */
    private fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).also { started += it }.setup().get()

    private fun login() {
        // The nanoTime suffix makes each call a new user; the request has an empty POST body with
        // no media type.
        val request = Request.Builder().url(server.baseUrl + "login?type=6&open_id=share-" + System.nanoTime())
            .post(RequestBody.create(null, ByteArray(0))).build()
        val answer = ApiFactory.getClient().newCall(request).execute().body()!!.string()
        // Only the data member of the reply is mapped to LoginInfo before it is stored.
        TokenStore.saveLoginInfo(Gson().fromJson(JsonParser.parseString(answer).asJsonObject["data"], LoginInfo::class.java))
    }

    /** The logged-in user's task [id] as the stub server holds it. */
    private fun serverTask(id: Int): JsonObject {
        val body = ApiFactory.getClient().newCall(Request.Builder().url(server.baseUrl + "task/tasks").build()).execute().body()!!.string()
        // first{} throws if the server's list holds no task with this id.
        return JsonParser.parseString(body).asJsonObject["data"].asJsonObject["list"].asJsonArray
            .map { it.asJsonObject }.first { it["id"].asInt == id }
    }

    /** Taps [button] of the share dialog that [host] shows. */
    private fun shareWith(host: FragmentActivity, button: Int) {
        // Waits for a ShareDialog that is showing on the activity's own manager.
        runLooper(3000) { host.supportFragmentManager.fragments.any { it is ShareDialog && it.dialog?.isShowing == true } }
        // last{} picks the newest dialog, because a test may have opened several.
        val dialog = host.supportFragmentManager.fragments.last { it is ShareDialog } as DialogFragment
        dialog.dialog!!.window!!.decorView.findViewById<View>(button).performClick()
        runLooper(500)
    }

    @Test
    fun aLinkShareFromASeriesDetailCompletesTheShareTask() {
        login()
        val candy = TokenStore.getCandyCount()
        RouteNavigator.openSeriesDetail(1, 1)
        runLooper(3000) { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        // The detail screen is built from the intent RouteNavigator queued, so it gets ids 1 and 1
        // as extras.
        val detail = start(SeriesDetailActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        // Waits until the detail layout with its share button exists.
        runLooper(3000) { detail.findViewById<View>(com.valmevik.home.R.id.iv_share_up) != null }

        // Before the startup's share info is stored there is no link to share.
        detail.findViewById<View>(com.valmevik.home.R.id.iv_share_up).performClick()
        shareWith(detail, R.id.tv_share_we_chat)
        assertEquals("请填入你要分享的链接", ShadowToast.getTextOfLatestToast())
        // The failed share left task 4 untouched on the server.
        assertEquals(0, serverTask(4)["complete_num"].asInt)
        // Closes this dialog before the next tap opens another.
        shareWith(detail, R.id.iv_close)

        AppInfoSp.saveShareInfo(Share("一起来拼贴图吧", "贴贴乐园", server.baseUrl + "h5/share", server.baseUrl + "img/share_icon.png"))
        // Waits 1100 ms after storing the share info before tapping again.
        runLooper(1100)
        detail.findViewById<View>(com.valmevik.home.R.id.iv_share_up).performClick()
        shareWith(detail, R.id.tv_share_we_chat)
        // A completed share adds 5 candies to the count read at the start.
        runLooper(3000) { TokenStore.getCandyCount() == candy + 5 }
        assertEquals(candy + 5, TokenStore.getCandyCount())
        assertEquals(1, serverTask(4)["complete_num"].asInt)
        // complete_num becomes 1 and status becomes 3 for task 4.
        assertEquals(3, serverTask(4)["status"].asInt)
    }

    @Test
    fun anImageShareNeedsAPictureAndTheNetworkAndCompletesTheCardShareTask() {
        login()
        val bulbs = TokenStore.getBulbCount()
        val host = start(MineTestActivity::class.java)
        // Without an image path, the share stops at a toast.
        ShareDialog.show(host.supportFragmentManager, ShareDialogBean.Builder().setShareLocal().taskId(3).setFrom("测试").build(2))
        shareWith(host, R.id.tv_share_qq)
        assertEquals("分享图片链接为空", ShadowToast.getTextOfLatestToast())

        // An empty temporary file gives a real path to pass as the picture.
        val picture = createTempFile(suffix = ".png").absolutePath
        ShareDialog.show(host.supportFragmentManager, ShareDialogBean.Builder().setShareLocal().taskId(3).imgUrl(picture).setFrom("测试").build(2))
        val connectivity = host.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The current network info is saved so it can be put back after the no-network check.
        val network = connectivity.activeNetworkInfo
        // With no active network, the share stops at the network toast.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        shareWith(host, R.id.tv_share_qzone)
        assertEquals("请检查网络", ShadowToast.getTextOfLatestToast())

        shadowOf(connectivity).setActiveNetworkInfo(network)
        runLooper(1100)
        shareWith(host, R.id.tv_share_qzone)
        // This share adds one bulb and completes task 3 once.
        runLooper(3000) { TokenStore.getBulbCount() == bulbs + 1 }
        assertEquals(bulbs + 1, TokenStore.getBulbCount())
        assertEquals(1, serverTask(3)["complete_num"].asInt)
    }
}
