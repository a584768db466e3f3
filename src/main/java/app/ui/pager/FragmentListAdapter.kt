package app.ui.pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class FragmentListAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    private var fragments: List<Fragment> = ArrayList()

    fun setFragmentList(list: List<Fragment>) {
        fragments = list
    }

    /**
     * Returns a new instance of the stored fragment's class with its arguments, since the pager
     * asks again for a page it dropped; a position at or past the list size throws.
     */
    override fun createFragment(position: Int) =
        fragments[position].let { it.javaClass.newInstance().apply { arguments = it.arguments } }

    override fun getItemCount() = fragments.size

}
