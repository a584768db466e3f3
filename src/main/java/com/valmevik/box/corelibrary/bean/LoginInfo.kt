/*
 * A login: the token, the user, and a type that refreshUserInfo sets to 1 for a phone login,
 * otherwise 2.
 */
package com.valmevik.box.corelibrary.bean

import java.io.Serializable

data class LoginInfo(
    val token: String = "",
    val user_info: UserInfo = UserInfo(),
    val type: Int = 0
) : Serializable
