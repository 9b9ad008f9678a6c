/*
 * The same live map is returned each time, so callers edit the headers by changing it.
 */
package com.melsanor.comm_core.net

/**
 * The headers every request carries; HttpRequest reads them when each request is sent.
 */
object HttpUtils {
    private val headers = HashMap<String, String?>()

    @JvmStatic
    fun getHashMap(): HashMap<String, String?> = headers
}
