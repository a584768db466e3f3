/*
 * Decides whether a timed task still waits for its next time, comparing next_timestamp in seconds
 * with now.
 */
package app.task.util

import com.valmevik.box.corelibrary.bean.TaskBean

object TimedTaskChecker {

    /**
     * 类型为 5 的任务未完成（状态不为 3）且下次时间尚未到达时返回 true
     */
    fun isPendingTimedTask(taskBean: TaskBean): Boolean {
        if (taskBean.task_type != 5) return false
        val next = taskBean.next_timestamp
        val now = System.currentTimeMillis() / 1000   // 秒时间戳
        // Zero means no next time, and a time equal to now still counts.
        return taskBean.status != 3
                && next != 0L
                && next - now >= 0
    }

}
