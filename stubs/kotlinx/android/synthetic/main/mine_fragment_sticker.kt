package kotlinx.android.synthetic.main.mine_fragment_sticker

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.valmevik.mine.R

/**
 * This throws when the fragment has no view, where the plugin gives null.
 */
val Fragment.recyclerView: RecyclerView get() = requireView().findViewById(R.id.recyclerView)
