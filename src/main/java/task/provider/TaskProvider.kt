/*
 * ARouter provider at /task/provider that creates a new WelfareFragment on each newInstance call;
 * init does nothing.
 */
package task.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.valmevik.box.corelibrary.arouter.provider.ITaskProvider
import task.welfare.ui.WelfareFragment

/**
 * The task module's welfare tab, reached through RouteNavigator.getTaskFragment.
 */
@Route(path = "/task/provider")
class TaskProvider : ITaskProvider {

    override fun init(context: Context?) {
    }

    override fun newInstance(): Fragment = WelfareFragment.newInstance()
}
