package com.melsanor.kaoyan.entity.live

/**
 * A chat message recorded with a replay; videoTime is its position in the video in seconds.
 * isAdd is the player's own flag for a message already shown and is not sent by the server.
 */
data class MessageListBean(
        var name: String? = null,
        var content: String? = null,
        var avatar: String? = null,
        var role: Int = 0,
        var videoTime: Long = 0,
        var isAdd: Boolean = false
)
