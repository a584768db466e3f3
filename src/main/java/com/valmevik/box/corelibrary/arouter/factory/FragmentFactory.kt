/*
 * Router-discoverable provider contract that builds the fragment for a position, or returns null.
 */
package com.valmevik.box.corelibrary.arouter.factory

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.template.IProvider

interface FragmentFactory : IProvider {

    /**
     * 创建Fragment
     */
    fun createFragment(position: Int): Fragment?
}
