package task.adapter

import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import task.bean.TaskMultiBean

/**
 * 多布局类型解析器
 */
class TaskTypeResolver : BaseMultiTypeDelegate<TaskMultiBean>() {
    /**
     * Returns the item's own type field as its view type. This picks the layout DailyTaskAdapter
     * registered for that number.
     */
    override fun getItemType(data: List<TaskMultiBean>, position: Int): Int {
        //使用该类来处理 data与Type的映射关系
        return data[position].type
    }
}
