package com.melsanor.kaoyan.session

/**
 * Both hosts are getters; the system property kaoyan.api.host (e.g. "http://127.0.0.1:8080/", the
 * API server stand-in) replaces them and, in pageUrl, the host of an agreement page's address;
 * else every read returns the same string.
 */
object ApiUrls {
    private val host: String? get() = System.getProperty("kaoyan.api.host")

    val baseUrl: String
        get() {
            return host ?: "https://app.edu-platform.example/"
        }

    val kandianTextUrl: String
        get() {
            return (host ?: "https://h5.edu-platform.example/") + "activity/kandianTextAll.html?"
        }

    @JvmStatic
    fun pageUrl(url: String): String = host?.let { url.replaceFirst(Regex("^https?://[^/]+/"), it) } ?: url
}
