package kotlinx.android.synthetic.main.task_fragment_task_center

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.kyleduo.switchbutton.SwitchButton
import com.valmevik.task.R

/**
 * Both throw when the fragment has no view, where the plugin gives null.
 */
val Fragment.recyclerView: RecyclerView get() = requireView().findViewById(R.id.recyclerView)
val Fragment.sb_sign_alert: SwitchButton get() = requireView().findViewById(R.id.sb_sign_alert)
