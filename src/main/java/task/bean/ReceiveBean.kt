/*
 * The received task, with its integral and tips_count.
 */
package task.bean

import com.valmevik.box.corelibrary.bean.TaskBean

data class ReceiveBean(
    val task: TaskBean = TaskBean(),
    val integral: Long = 0,
    val tips_count: Int = 0
)
