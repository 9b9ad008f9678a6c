/*
 * Keeps the ISREAD preference key, read-state flags and a tag, with getters for the key, the
 * unread flag and the tag, plus video quality levels whose labels match their names.
 */
package com.melsanor.kaoyan.api

class Constants {
    companion object {
        fun getReadKey(): String = READ_KEY
        fun getFlagUnread(): Int = FLAG_UNREAD
        fun getBackplayTag(): String = BACKPLAY_TAG

        private const val READ_KEY = "ISREAD"
        private const val FLAG_READ = 1
        private const val FLAG_UNREAD = 2
        private const val BACKPLAY_TAG = "backplay"
    }

    enum class VideoQuality(label: String) {
        original("original"),  // 原画
        hd("hd"),  //高清
        sd("sd"),   //标清
        smooth("smooth"),   //流畅
    }
}
