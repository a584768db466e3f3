package kotlinx.android.synthetic.main.home_fragment_category_detail

import android.util.SparseArray
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.valmevik.home.R
import java.util.WeakHashMap

// Like the plugin, a view found once is kept for the fragment's view, so it is still found while a
// loading or error view stands in its place.
private val cache = WeakHashMap<View, SparseArray<View>>()

@Suppress("UNCHECKED_CAST")
private fun <T : View> Fragment.find(id: Int): T {
    val views = cache.getOrPut(requireView()) { SparseArray() }
    return (views[id] ?: requireView().findViewById<View>(id).also { views.put(id, it) }) as T
}

val Fragment.refresh: SmartRefreshLayout get() = find(R.id.refresh)
val Fragment.recyclerView: RecyclerView get() = find(R.id.recyclerView)
