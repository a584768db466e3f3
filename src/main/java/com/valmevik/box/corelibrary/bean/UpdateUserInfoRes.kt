/*
 * The user reply that refreshUserInfo saves into the stored login.
 */
package com.valmevik.box.corelibrary.bean

data class UpdateUserInfoRes(
    val user_info: UserInfo = UserInfo()
)
