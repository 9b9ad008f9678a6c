/*
 * Defines the control bar that IjkVideoView drives: IjkVideoView passes itself in through
 * setMediaPlayer, positions the bar with setAnchorView, enables it only while a player is ready,
 * and shows or hides it on touch down.
 */
package com.melsanor.melsanor_live_sdk.ijkplayer.widget.media;

import android.view.View;

import com.melsanor.melsanor_live_sdk.widget.MediaPlayerControl;

/**
 * A control view over the video (play, pause, seek bar ...), driven by IjkVideoView.
 */
public interface IMediaController {
    void hide();

    boolean isShowing();

    void setAnchorView(View view);

    void setEnabled(boolean enabled);

    void setMediaPlayer(MediaPlayerControl player);

    void show(int timeout);

    void show();
}
