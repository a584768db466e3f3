/*
 * Declares an ARouter provider contract whose only method returns a new Fragment.
 */
package com.valmevik.box.corelibrary.arouter.provider

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.facade.template.IProvider

interface ITaskProvider : IProvider {
    fun newInstance(): Fragment
}
