package task.bean

import com.valmevik.box.corelibrary.bean.TaskBean

/**
 * A row of the task list: type 1 sign-in header, 2 group title, 3 task, 4 divider.
 */
data class TaskMultiBean(
    val type: Int,
    val taskBean: TaskBean? = null,
    val title: TaskTitleBean? = null,
    val taskTop: TaskTopBean? = null
)
