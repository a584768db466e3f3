package kotlinx.android.synthetic.main.home_act_series_detail

import android.app.Activity
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valmevik.home.R
import java.util.WeakHashMap

// Like the plugin, a view found once is kept for the activity, so it is still found while a
// loading or error view stands in its place.
private val cache = WeakHashMap<Activity, SparseArray<View>>()

@Suppress("UNCHECKED_CAST")
private fun <T : View> Activity.find(id: Int): T {
    val views = cache.getOrPut(this) { SparseArray() }
    return (views[id] ?: findViewById<View>(id).also { views.put(id, it) }) as T
}

val Activity.iv_top_img: ImageView get() = find(R.id.iv_top_img)
val Activity.iv_mask: ImageView get() = find(R.id.iv_mask)
val Activity.bg_view: View get() = find(R.id.bg_view)
val Activity.recyclerView: RecyclerView get() = find(R.id.recyclerView)
val Activity.group_top_up: View get() = find(R.id.group_top_up)
val Activity.tv_title: TextView get() = find(R.id.tv_title)
val Activity.iv_close_up: ImageView get() = find(R.id.iv_close_up)
val Activity.iv_share_up: ImageView get() = find(R.id.iv_share_up)
val Activity.tv_candy_unlock_theme: TextView get() = find(R.id.tv_candy_unlock_theme)
val Activity.bg_candy_unlock_theme: View get() = find(R.id.bg_candy_unlock_theme)
