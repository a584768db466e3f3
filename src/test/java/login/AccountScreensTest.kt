/*
 * Walks a logged-in visitor from the settings screen into its sub-screens: version and cache, the
 * nickname edit, feedback, the account cancel screen and a contribution with its picture upload.
 * Each screen is opened by a tap in the one before it. started then creates it from the intent the
 * app fired and checks its class. Every form test first walks the field checks, each ending in a
 * toast, before valid input reaches the stub server; the server's stored user or the contributions
 * it received are read back afterwards.
 */
package login

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.widget.EditText
import app.cache.TokenStore
import app.route.navigation.RouteNavigator
import com.valmevik.login.R
import login.mvp.view.act.ContributionActivity
import login.mvp.view.act.EditNickNameActivity
import login.mvp.view.act.FeedBackActivity
import login.mvp.view.act.LogoutAccountActivity
import login.mvp.view.act.SettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.net.URL

/**
 * The settings screen and the account screens it opens, for a logged-in visitor.
 */
@RunWith(RobolectricTestRunner::class)
class AccountScreensTest : LoginTestSupport() {

    /** The screen that the app has just asked for, created from its intent. */
    private fun <T : Activity> started(type: Class<T>): T {
        val app = shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
        // Peeking does not remove the intent, so nextStartedActivity can still take it. The class
        // check makes a wrong navigation fail here rather than later.
        runLooper(3000) { app.peekNextStartedActivity() != null }
        val intent = app.nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return start(type, intent)
    }

    private fun settings(): SettingActivity {
        val host = host()
        // The login must come first: without it openLoginSetting shows the login dialog instead,
        // as accountScreensAskForALoginFirst in LoginDialogTest checks.
        visitorLogin(host)
        RouteNavigator.openLoginSetting(host, host.supportFragmentManager, "我的")
        return started(SettingActivity::class.java)
    }

    /**
     * Sets the text directly rather than typing it key by key.
     */
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun Activity.tap(id: Int) = findViewById<android.view.View>(id).performClick()

    @Test
    fun settingsShowTheVersionClearTheCacheOpenTheAccountScreensAndLogOut() {
        val settings = settings()
        val version = settings.window.decorView.text(R.id.tv_version)
        // Only the start and end of the label are checked, and the label is passed as the message
        // so that a failure shows it.
        assertTrue(version, version.startsWith("1.3.4 ") && version.endsWith(" onLine"))

        settings.tap(R.id.tv_official_qq)
        // With no group key stored, the tap only shows a toast.
        assertEquals("当前跳转QQ的key不存在", awaitToast("当前跳转QQ的key不存在"))

        // A real 4096-byte file in the cache dir shows that clearing deletes files and does not
        // only reset the label.
        val cached = File(settings.cacheDir, "old.tmp").apply { writeBytes(ByteArray(4096)) }
        settings.tap(R.id.ll_cache)
        assertEquals("清理成功", awaitToast("清理成功"))
        assertFalse(cached.exists())

        // Each account entry is checked only for the screen it opens. started takes the intent
        // away, so the next tap is checked on its own.
        settings.tap(R.id.tv_user_info)
        started(EditNickNameActivity::class.java)
        settings.tap(R.id.tv_cancel_account)
        started(LogoutAccountActivity::class.java)

        settings.tap(R.id.btn_login_out)
        // Logging out finishes settings, clears the login and posts code 4.
        runLooper(2000) { settings.isFinishing }
        assertFalse(TokenStore.isLogin())
        assertTrue(4 in events)
        assertTrue(settings.isFinishing)
    }

    @Test
    fun feedbackNeedsBothFieldsAndReachesTheServer() {
        val settings = settings()
        settings.tap(R.id.tv_feedback)
        val feedback = started(FeedBackActivity::class.java)

        feedback.type(R.id.et_input_question, "贴图加载慢")
        // Only the question is filled in, so the commit is refused. toastText reads the latest
        // toast at once because this check happens on the device without a server call.
        feedback.tap(R.id.tv_commit)
        assertEquals("请输入描述和联系方式", toastText())

        feedback.type(R.id.et_input_contact, "qq 10001")
        feedback.tap(R.id.tv_commit)
        assertEquals("反馈成功", awaitToast("反馈成功"))
        assertTrue(feedback.isFinishing)
    }

    @Test
    fun aNewNicknameReachesTheServerAndKeepsTheAvatar() {
        val settings = settings()
        // The avatar is read before the edit so the one after can be compared with it.
        val avatar = serverUser()["avatar"].asString
        settings.tap(R.id.tv_user_info)
        val edit = started(EditNickNameActivity::class.java)
        assertEquals(TokenStore.getNickName(), edit.window.decorView.text(R.id.et_nickname))

        // Spaces alone count as empty, so the name is trimmed before the check.
        edit.type(R.id.et_nickname, "   ")
        edit.tap(R.id.tv_right)
        assertEquals("用户昵称不能为空", toastText())

        // The surrounding spaces are trimmed before saving, so the server and TokenStore both hold
        // the bare name, and code 9 is posted for the change.
        edit.type(R.id.et_nickname, " 小鹿酱 ")
        edit.tap(R.id.tv_right)
        runLooper(5000) { edit.isFinishing }
        assertEquals("小鹿酱", serverUser()["nickname"].asString)
        assertEquals(avatar, serverUser()["avatar"].asString)
        assertEquals("小鹿酱", TokenStore.getNickName())
        assertTrue(9 in events)
    }

    /** Real decoding (native graphics) of the picked pictures before their upload. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aContributionNeedsEveryFieldThenUploadsThePictures() {
        val settings = settings()
        settings.tap(R.id.tv_contribution)
        val contribution = started(ContributionActivity::class.java)

        // Each tap names the first missing field in the order title, music, pictures, so filling
        // them one at a time walks through all three toasts.
        contribution.tap(R.id.tv_upload)
        assertEquals("请输入主题名称", toastText())
        contribution.type(R.id.et_input_theme_title, "春天")
        contribution.tap(R.id.tv_upload)
        assertEquals("请输入背景音乐", toastText())
        contribution.type(R.id.et_input_music, "春之歌")
        contribution.tap(R.id.tv_upload)
        assertEquals("请选择上传的图片", toastText())

        // Storage is granted only now, so the earlier taps never reached the picker.
        shadowOf(contribution.application).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        contribution.tap(R.id.iv_add)
        val picker = shadowOf(contribution).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        // Two PNGs fetched from the stub server into the cache dir stand for the user's picks.
        val pictures = listOf("a", "b").map { name ->
            Uri.fromFile(File(contribution.cacheDir, "$name.png").apply { writeBytes(URL(server.baseUrl + "img/$name.png").readBytes()) })
        }
        // They come back as ClipData with two items, the way a multi-select picker answers; the
        // counter then reads 2 of at most 9.
        val picked = Intent().apply { clipData = ClipData.newRawUri("", pictures[0]).apply { addItem(ClipData.Item(pictures[1])) } }
        shadowOf(contribution).receiveResult(picker.intent, Activity.RESULT_OK, picked)
        assertEquals("图片上传(2/9)", contribution.window.decorView.text(R.id.tv_img_upload))

        contribution.tap(R.id.tv_upload)
        assertEquals("上传成功", awaitToast("上传成功"))
        assertTrue(contribution.isFinishing)
        // Each picture is re-encoded and stored on the server, whose POST /contribute receives their two URLs.
        val received = server.contributions().last()
        assertEquals("春天", received["title"].asString)
        // The imgs field is joined with commas and must hold one URL per picked picture, each of
        // which must decode as a bitmap.
        val urls = received["imgs"].asString.split(",")
        assertEquals(2, urls.size)
        urls.forEach { assertNotNull(BitmapFactory.decodeStream(URL(it).openStream())) }
    }
}
