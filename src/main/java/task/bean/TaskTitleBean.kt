/*
 * A group-title row of the task list: leftImg and the title text.
 */
package task.bean

data class TaskTitleBean(
    val leftImg: Int,
    val title: String
)
