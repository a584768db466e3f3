/*
 * Persists SharedPreferences.Editor changes, resolving the apply Method once per process and
 * reusing it on every call.
 */
package app.common

import android.content.SharedPreferences
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/**
 * 通过反射调用[android.content.SharedPreferences.Editor.apply],调用抛出异常时改为调用[android.content.SharedPreferences.Editor.commit]
 */
object EditorCommitter {

    private val applyMethod: Method? = findApplyMethod()

    /**
     * 找到 apply 方法
     */
    private fun findApplyMethod() = try {
        // Looked up once, when the object is first used.
        SharedPreferences.Editor::class.java.getMethod("apply")
    } catch (e: NoSuchMethodException) {
        null
    }

    fun applyOrCommit(editor: SharedPreferences.Editor) {
        try {
            // Invoking the void apply yields null, so the elvis returns here after apply; commit
            // runs only when one of the three caught reflection exceptions is thrown.
            applyMethod?.invoke(editor) ?: return
        } catch (e: IllegalArgumentException) {
        } catch (e: IllegalAccessException) {
        } catch (e: InvocationTargetException) {
        }
        editor.commit()
    }
}
