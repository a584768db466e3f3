/*
 * Runs the app as the start command does and dumps each screen: the texts that are visible, plus a
 * PNG of the window. The consent dialog sits in a window of its own, so show draws it onto the
 * activity's bitmap by hand. After the test grants storage and taps agree, it waits for
 * HomeTabFragment and dumps the home screen the same way.
 */
package start

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.home.slide.HomeTabFragment
import com.android.nineton.mvp.view.act.MainActivity
import com.valmevik.login.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import testing.AppTest
import java.io.File

/**
 * The start command (README): boots the Application from the manifest and the launcher activity,
 * lets the main looper run, prints the texts the screen shows and writes its PNG; then agrees to
 * the consent prompt as a user does and does the same for the home tabs that follow the splash.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
class StartApp : AppTest() {

    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        runLooper(3000)
        // The latest dialog is used only while it is still showing; otherwise consent is null and
        // nothing is drawn over the screen.
        val consent = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView
        // The start.png system property can change the output path; target/screen.png is used
        // otherwise.
        show(activity, consent, System.getProperty("start.png", "target/screen.png"))
        // The user agrees (and grants storage, which the splash asks for); the splash ad ends and the home tabs load.
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // With no consent dialog the whole chain is null, so the elvis return ends the test after
        // the first screenshot.
        consent?.findViewById<View>(R.id.tv_agree)?.performClick() ?: return
        // The first wait allows up to 15 s for the splash to hand over; the extra 3 s after it
        // lets the tabs load their content before the capture.
        runLooper(15000) { activity.supportFragmentManager.findFragmentById(com.valmevik.home.R.id.fl_content) is HomeTabFragment }
        runLooper(3000)
        show(activity, null, "target/home.png")
    }

    /** Prints the texts of the screen and of the [dialog] drawn over it (a window of its own), and writes their PNG. */
    private fun show(activity: MainActivity, dialog: View?, path: String) {
        val root = activity.window.decorView
        println("== ${activity.javaClass.name}")
        printTexts(root)
        // The bitmap takes the decor view's size from the layout done by setup(); the NATIVE
        // graphics mode on the class makes draw produce real pixels.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        dialog?.let {
            println("== dialog")
            printTexts(it)
            // The dialog is centred on the screen: a 300×200 dialog over a 1080×1920 root is
            // shifted by (390, 860) before it is drawn.
            canvas.translate((root.width - it.width) / 2f, (root.height - it.height) / 2f)
            it.draw(canvas)
        }
        val png = File(path)
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== screen written to ${png.absolutePath}")
    }

    private fun printTexts(view: View) {
        // isShown is false when the view or any ancestor is not visible, so hidden subtrees are
        // skipped whole.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
