package task.bean

import com.valmevik.box.corelibrary.bean.TaskBean

/**
 * The task list and the tips shown above it.
 */
data class TaskResponse(
    val list: List<TaskBean> = emptyList(),
    val tips: List<String>? = null
)
