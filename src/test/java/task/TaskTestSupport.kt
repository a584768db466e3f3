/*
 * Helpers shared by the task-screen tests, built on AppTest's looper and stub server. row() waits
 * first for a matching bean in DailyTaskAdapter's data, then for that position's view holder, so
 * callers get a bound itemView. visitorLogin drives LoginDialogFragment's own views and waits
 * until TokenStore reports a login. serverCandy asks the stub server directly through ApiFactory's
 * client, which is independent of what the screen shows.
 */
package task

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiFactory
import app.cache.TokenStore
import app.login.ui.LoginDialogFragment
import com.google.gson.JsonParser
import okhttp3.Request
import org.robolectric.shadows.ShadowToast
import task.adapter.DailyTaskAdapter
import task.bean.TaskMultiBean
import testing.AppTest

/**
 * What the task screens' tests share: the rows of the task list, the visitor login through the
 * login dialog, and what the stub server holds for the logged-in user.
 */
abstract class TaskTestSupport : AppTest() {

    /**
     * The adapter is cast to DailyTaskAdapter and its data is read again on every call, so the
     * waits see lists that reload.
     */
    fun rows(list: RecyclerView): List<TaskMultiBean> = (list.adapter as DailyTaskAdapter).data

    /** The laid-out view of the first row that matches. */
    fun row(list: RecyclerView, match: (TaskMultiBean) -> Boolean): View {
        // If nothing matches within 2 s, indexOfFirst gives -1, no holder is found and the !!
        // below throws.
        runLooper(2000) { rows(list).any(match) }
        val position = rows(list).indexOfFirst(match)
        // A row that is not yet laid out has no holder; the tall screen qualifiers the tests use
        // keep the rows bound.
        runLooper(2000) { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * The match is on the row's taskBean; rows without one, such as the header, never match.
     */
    fun taskRow(list: RecyclerView, taskType: Int) = row(list) { it.taskBean?.task_type == taskType }

    /**
     * Rows with type 1 are the header that holds the sign, recharge, candy and back views.
     */
    fun header(list: RecyclerView) = row(list) { it.type == 1 }

    /** Agrees to the terms in the login dialog shown in [fm] and logs in as a visitor. */
    fun visitorLogin(fm: FragmentManager) {
        runLooper(2000) { fm.fragments.any { it is LoginDialogFragment } }
        val dialog = fm.fragments.first { it is LoginDialogFragment } as DialogFragment
        val view = dialog.dialog!!.window!!.decorView
        view.findViewById<View>(com.valmevik.login.R.id.iv_select_status).performClick()
        view.findViewById<View>(com.valmevik.login.R.id.tv_visitor).performClick()
        // The login answer comes back in the background; TokenStore.isLogin turns true once it has
        // been stored.
        runLooper(5000) { TokenStore.isLogin() }
    }

    /** The text of the latest toast, whether shown with a plain text or with its own view. */
    fun toastText(): String? {
        val toast = ShadowToast.getLatestToast() ?: return null
        // A toast made with plain text reports that text to the shadow; a toast with its own view
        // does not, so its android.R.id.message is read instead.
        return ShadowToast.getTextOfLatestToast()
            ?: toast.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()
    }

    /** Waits for the toast [text] and returns the latest toast's text. */
    fun awaitToast(text: String): String? {
        // If the text never appears within 5 s, whatever the latest toast says (or null) is
        // returned, so the caller's assertEquals shows the actual text.
        runLooper(5000) { toastText() == text }
        return toastText()
    }

    /** The logged-in user's candy as the stub server holds it. */
    fun serverCandy(): Long {
        val request = Request.Builder().url(server.baseUrl + "user").build()
        val body = ApiFactory.getClient().newCall(request).execute().body()!!.string()
        // Reads data.user_info.integral from the /user answer; if any step of that path is
        // missing, the parse throws.
        return JsonParser.parseString(body).asJsonObject["data"].asJsonObject["user_info"]
            .asJsonObject["integral"].asLong
    }
}
