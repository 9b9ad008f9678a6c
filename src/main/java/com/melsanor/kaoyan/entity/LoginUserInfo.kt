/*
 * Pairs the logged-in user's record with a token; in the nested record only nickname, head and
 * head_url can be reassigned, the rest are read-only.
 */
package com.melsanor.kaoyan.entity

data class LoginUserInfo(
        val user: UserBean,
        val token: String
) {
    data class UserBean(val user_id: Int,
                        val mobile: String,
                        val app_id: Int,
                        var nickname: String,
                        var head: String,
                        var head_url: String,
                        val updated_at: String,
                        val created_at: String)
}
