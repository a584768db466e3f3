package kotlinx.android.synthetic.main.task_act_task_center

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.valmevik.task.R

/**
 * Looks up the view on every read, unlike the plugin, which caches found views per activity.
 */
val Activity.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
