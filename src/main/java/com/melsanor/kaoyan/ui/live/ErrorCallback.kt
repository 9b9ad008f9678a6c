/*
 * Implements the live SDK's error listener; all three callbacks log under the VideoPlayView tag
 * and show the same toast resource, so the user cannot tell a room, video or player failure apart.
 */
package com.melsanor.kaoyan.ui.live

import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import com.melsanor.kaoyan.R
import com.melsanor.melsanor_live_sdk.listener.OnErrorListener
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Error
import tv.danmaku.ijk.media.player.IMediaPlayer

/**
 * Errors of the live room, the video connection and the player: each is logged and told to the
 * user as a network problem.
 */
class ErrorCallback : OnErrorListener {
    override fun onLiveError(error: Error?) {
        Log.e("VideoPlayView", "live error $error")
        ToastUtils.showShort(R.string.live_no_net)
    }

    /**
     * what and extra from the player are only put in the log, not shown.
     */
    override fun onPlayError(mp: IMediaPlayer?, what: Int, extra: Int) {
        Log.e("VideoPlayView", "play error $what $extra")
        ToastUtils.showShort(R.string.live_no_net)
    }

    override fun onVideoError(error: Error?) {
        Log.e("VideoPlayView", "video error $error")
        ToastUtils.showShort(R.string.live_no_net)
    }
}
