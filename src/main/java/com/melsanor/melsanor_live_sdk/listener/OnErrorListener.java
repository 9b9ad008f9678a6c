/*
 * onPlayError mirrors the player's own error arguments, what and extra, while live and video
 * errors share the room client's Error type.
 */
package com.melsanor.melsanor_live_sdk.listener;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Errors of the live room, the player and the playback.
 */
public interface OnErrorListener {
    void onLiveError(com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Error error);

    void onPlayError(IMediaPlayer mp, int what, int extra);

    void onVideoError(com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Error error);
}
