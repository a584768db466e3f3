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
     * Returns the stored instance at that position; a position at or past the list size throws.
     */
    override fun createFragment(position: Int) = fragments[position]

    override fun getItemCount() = fragments.size

}
