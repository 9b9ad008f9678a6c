/*
 * Hashes the UTF-8 bytes of a string with MD5; each of the 16 bytes becomes two hex digits, 32
 * characters in all.
 */
package com.melsanor.comm_core.util

import java.security.MessageDigest

object HashUtil {
    /** The MD5 of input as hex, lower case when lowerCase is true. */
    @JvmStatic
    fun hash(input: String, lowerCase: Boolean): String {
        val hex = MessageDigest.getInstance("MD5").digest(input.toByteArray())
            .joinToString("") { "%02x".format(it) }
        return if (lowerCase) hex else hex.uppercase()
    }
}
