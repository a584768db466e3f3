package task.bean

/**
 * The sign-in header: the sign task, its candy reward, the tips and whether it is done today.
 */
data class TaskTopBean(
    val taskId: Int,
    val signCandyNum: Int,
    val topTipList: List<String>?,
    val hasSign: Boolean
)
