/*
 * Declares an ARouter provider contract for showing payment and candy-purchase dialogs through a
 * supplied FragmentManager.
 */
package com.valmevik.box.corelibrary.arouter.provider

import android.content.DialogInterface

import androidx.fragment.app.FragmentManager

import com.alibaba.android.arouter.facade.template.IProvider

interface IPayProvider : IProvider {

    /**
     * The dismiss listener is optional and defaults to null.
     */
    fun showPayDialog(fragmentManager: FragmentManager, goodsId: Int, mOnDismissListener: DialogInterface.OnDismissListener? = null)

    fun showBuyCandyDialog(fragmentManager: FragmentManager, from: String)
}
