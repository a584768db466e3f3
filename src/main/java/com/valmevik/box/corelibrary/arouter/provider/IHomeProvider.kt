/*
 * Declares an ARouter provider contract that gives other modules home-side Fragments and shows
 * home dialogs without tying them to the implementation.
 */
package com.valmevik.box.corelibrary.arouter.provider

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * 首页 组件化
 */
interface IHomeProvider : IProvider {
    /**
     * 新的首页页面
     */
    fun homeTabFragment(): Fragment

    /**
     * 分类详情
     */
    fun cateDetailFragment(cateId: Int): Fragment

    /**
     * The bundle defaults to null, so Kotlin callers can leave it out.
     */
    fun splashFragment(bundle: Bundle? = null): Fragment

    fun showUnlockSticker(activity: FragmentActivity, stickerId: Int, fragmentManager: FragmentManager, candyNum: Long, candyListener: View.OnClickListener?, from: String)

    fun showVitalityDialog(activity: FragmentActivity, fragmentManager: FragmentManager, type: Int, from: String)


}
