package com.melsanor.kaoyan.session

/**
 * Both hosts are fixed getters; every read returns the same string.
 */
object ApiUrls {
    val baseUrl: String
        get() {
            return "https://app.edu-platform.example/"
        }

    val kandianTextUrl: String
        get() {
            return "https://h5.edu-platform.example/activity/kandianTextAll.html?"
        }
}
