package com.valmevik.box.corelibrary.arouter.provider

import androidx.fragment.app.FragmentManager

import com.alibaba.android.arouter.facade.template.IProvider
import com.valmevik.box.corelibrary.bean.TieTuDetailInfo

/**
 * Cocos 组件化
 */
interface ICocosProvider : IProvider {

    /**
     * 游戏设置页面（背景、指尖特效、背景音乐）
     */
    fun showCocosPage(fragmentManager: FragmentManager)

    /**
     * 完成游戏后的回放页面
     */
    fun showCocosInfo(fragmentManager: FragmentManager, info: TieTuDetailInfo)
}
