/*
 * Checks the shared network, login, event, timer and image pieces against the stub server. Tests
 * log in as a visitor through visitorLogin, which waits for the login and stores it in TokenStore
 * before returning, so later calls carry its token. The token and logout tests then check what
 * becomes of the stored user, and the timer and image tests run on the main looper through
 * runLooper.
 */
package core

import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.util.Base64
import android.widget.ImageView
import app.api.ApiFactory
import app.cache.TokenStore
import app.common.RxTimerUtil
import app.events.EventMessage
import app.net.dao.CoreDao
import app.net.dao.ErrorHandleSubscriber
import app.network.api.LoginRepository
import com.valmevik.box.corelibrary.image.ImageLoader
import com.valmevik.box.corelibrary.image.request.ImageRequestBuilder
import com.valmevik.box.corelibrary.bean.LoginInfo
import com.valmevik.box.corelibrary.bean.UpdateUserInfoRes
import okhttp3.Request
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.AppTest
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class CoreTest : AppTest() {

    private fun visitorLogin(): LoginInfo {
        var info: LoginInfo? = null
        LoginRepository.ApiManager.login("visitor", "", "core-device", 6).subscribe(object : ErrorHandleSubscriber<LoginInfo>() {
            override fun onResult(data: LoginInfo?) {
                info = data
            }
        })
        runLooper(5000) { info != null }
        // info!! fails here if no login came within 5 s, and saving the login is what makes later
        // requests carry its token.
        TokenStore.saveLoginInfo(info!!)
        return info!!
    }

    /** A request through the app's own client is signed and carries the stored user's token. */
    @Test
    fun requestsAreSignedAndCarryTheToken() {
        val info = visitorLogin()
        var user: UpdateUserInfoRes? = null
        CoreDao.getUserInfo().subscribe(object : ErrorHandleSubscriber<UpdateUserInfoRes>() {
            override fun onResult(data: UpdateUserInfoRes?) {
                user = data
            }
        })
        runLooper(5000) { user != null }
        assertEquals(info.user_info.id, user!!.user_info.id)
        var headers: okhttp3.Headers? = null
        // newBuilder keeps the app client's interceptors and adds a network one, which OkHttp runs
        // after application interceptors, so the headers it records are the ones actually sent.
        ApiFactory.getClient().newBuilder().addNetworkInterceptor { chain -> chain.proceed(chain.request()).also { headers = chain.request().headers() } }
            .build().newCall(Request.Builder().url(server.baseUrl + "user").build()).execute().close()
        assertEquals(info.token, headers!!["X-User-Token"])
        // The Authorization value is Base64 text; once decoded, it must hold the JSON keys sign
        // and timestamp.
        val auth = String(Base64.decode(headers!!["Authorization"], Base64.NO_WRAP))
        assertTrue(auth.contains("\"sign\"") && auth.contains("\"timestamp\""))
    }

    /** A refused token reaches ErrorHandleSubscriber's error path, which clears the stored user (99996). */
    @Test
    fun aRefusedTokenReachesTheErrorPathAndClearsTheUser() {
        val info = visitorLogin()
        // Only the token is replaced, so the stored user still counts as logged in until the
        // server's answer is handled.
        TokenStore.saveLoginInfo(info.copy(token = "not-a-token"))
        var errorCode = 0
        CoreDao.getUserInfo().subscribe(object : ErrorHandleSubscriber<UpdateUserInfoRes>() {
            override fun onResult(data: UpdateUserInfoRes?) {}
            override fun onRspError(code: Int, msg: String?, showToast: Boolean) {
                // Calling super keeps the default error handling, which clears the user, but with
                // the toast turned off.
                super.onRspError(code, msg, false)
                errorCode = code
            }
        })
        runLooper(5000) { errorCode != 0 }
        assertEquals(ErrorHandleSubscriber.LOGIN_INVALID, errorCode)
        assertFalse(TokenStore.isLogin())
    }

    /** Logout posts event 4, which the screens wait for, and clears the user. */
    @Test
    fun logoutPostsEvent4() {
        visitorLogin()
        val codes = mutableListOf<Int>()
        val recorder = object {
            @Subscribe
            fun on(message: EventMessage<Any>) {
                // EventBus delivers on the posting thread by default, so every code posted by
                // logout is in codes before unregister runs.
                codes += message.code
            }
        }
        EventBus.getDefault().register(recorder)
        TokenStore.logout()
        EventBus.getDefault().unregister(recorder)
        assertTrue(4 in codes)
        assertFalse(TokenStore.isLogin())
    }

    /** A timer's end leaves a running interval alone; a second interval replaces the first, so cancel() stops all ticking. */
    @Test
    fun aTimersEndKeepsTheIntervalAndCancelStopsTheLatestInterval() {
        // Adapts a lambda to IRxNext so each timer can record into its own list.
        fun next(action: (Long) -> Unit) = object : RxTimerUtil.IRxNext {
            override fun onNext(long: Long) = action(long)
        }
        var fired = false
        val first = mutableListOf<Long>()
        val second = mutableListOf<Long>()
        RxTimerUtil.timer(10, next { fired = true })
        RxTimerUtil.interval(30, next { first += it })
        runLooper(3000) { fired && first.size >= 3 }
        assertTrue(fired && first.size >= 3)
        RxTimerUtil.interval(30, next { second += it })
        runLooper(3000) { second.size >= 2 }
        // ticks is taken right after cancel, and 300 ms is ten 30 ms periods, so any interval left
        // running would change the sum.
        RxTimerUtil.cancel()
        val ticks = first.size + second.size
        runLooper(300)
        assertEquals(ticks, first.size + second.size)
    }

    /** The image loader puts the server's picture into a laid-out view. */
    @Test
    fun aPictureFromTheServerLoadsIntoItsView() {
        val url = server.baseUrl + "img/sticker_1_preview.png"
        // layout gives the view a 120 × 160 size without a parent, so the load has bounds to fit.
        val view = ImageView(RuntimeEnvironment.getApplication()).apply { layout(0, 0, 120, 160) }
        ImageLoader.getInstance().load(view.context, ImageRequestBuilder.builder().url(url).into(view))
        runLooper(8000) { view.drawable is BitmapDrawable }
        val expected = URL(url).openStream().use { BitmapFactory.decodeStream(it) }
        // The expected picture is decoded straight from the same URL, and only the top-left pixel
        // is compared.
        assertEquals(expected.getPixel(0, 0), (view.drawable as BitmapDrawable).bitmap.getPixel(0, 0))
    }
}
