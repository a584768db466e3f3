/*
 * Declares the login, privacy-consent and update screens that other modules open through ARouter
 * without depending on the login module. Each method shows its screen through the given
 * FragmentManager.
 */
package com.valmevik.box.corelibrary.arouter.provider

import android.content.Context
import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.alibaba.android.arouter.facade.template.IProvider
import com.valmevik.box.corelibrary.bean.Version

/**
 * 登录 组件化
 */
interface ILoginProvider : IProvider {

    /**
     * A visitor binds a QQ or WeChat account.
     */
    fun showLogin(fragmentManager: FragmentManager, from: String)

    fun showLoginDialog(fragmentManager: FragmentManager, from: String)

    /**
     * Asks for a login only while nobody is logged in.
     */
    fun showLoginSheet(context: Context, fragmentManager: FragmentManager)

    fun showLoginFragment(fragmentManager: FragmentManager)

    /**
     * leftListener and rightListener are optional click handlers handed to the shown screen;
     * either may be null.
     */
    fun showLoginWithListeners(activity: FragmentActivity, fragmentManager: FragmentManager, from: String, leftListener: View.OnClickListener?, rightListener: View.OnClickListener?)

    /**
     * The privacy consent; agreeing posts EventMessage code 5.
     */
    fun showLoginPrompt(fragmentManager: FragmentManager)

    /**
     * version.newVer carries the version name and the lines of its update notes.
     */
    fun showUpdateDialog(context: Context, fragmentManager: FragmentManager, version: Version)

    /**
     * A route that needs a login was intercepted.
     */
    fun showLoginFrag(fragmentManager: FragmentManager, from: String)
}
