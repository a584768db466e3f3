/*
 * A finished task's reply: the task, plus integral and tips_count.
 */
package com.valmevik.box.corelibrary.bean

data class CompleteTaskBean(
    val task: TaskBean = TaskBean(),
    val integral: Long = 0,
    val tips_count: Int = 0
)
