package kotlinx.android.synthetic.main.cocos_fragment_layout

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.valmevik.cocos.R

/**
 * Throws without a view; the plugin's accessor gives null.
 */
val Fragment.recyclerview: RecyclerView get() = requireView().findViewById(R.id.recyclerview)
