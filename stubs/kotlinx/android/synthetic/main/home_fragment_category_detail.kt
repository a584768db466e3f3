package kotlinx.android.synthetic.main.home_fragment_category_detail

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.valmevik.home.R

val Fragment.refresh: SmartRefreshLayout get() = requireView().findViewById(R.id.refresh)
val Fragment.recyclerView: RecyclerView get() = requireView().findViewById(R.id.recyclerView)
