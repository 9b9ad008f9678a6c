/*
 * Combines the player's prepared and completion events with rendering, buffering and video-type
 * changes.
 */
package com.melsanor.melsanor_live_sdk.listener;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Events of the video player.
 */
public interface PlayerListener {
    void onPrepared(IMediaPlayer mp);

    void onCompletion(IMediaPlayer mp);

    void onVideoRenderingStart();

    void onVideoBufferingStart();

    void onVideoBufferingEnd();

    void onVideoTypeChange(int type);
}
