/*
 * Carries exactly one non-null LoginUserInfo.UserBean as its only field.
 */
package com.melsanor.kaoyan.entity

data class ChangeUser(
        val user: LoginUserInfo.UserBean
)
