/*
 * Rule for LoginActivity's combineLatest: it returns true only when the phone text is exactly 13
 * characters and the code is exactly 4.
 */
package com.melsanor.kaoyan.ui.login

import io.reactivex.functions.BiFunction

object LoginFormValidator : BiFunction<CharSequence, CharSequence, Boolean> {
    override fun apply(phone: CharSequence, code: CharSequence): Boolean {
        return phone.length == 13 && code.length == 4
    }
}
