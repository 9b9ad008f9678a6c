/*
 * SLVideoControlView drives this: start and pause toggle on isPlaying, and its seek bar is mapped
 * through getDuration, getCurrentPosition, seekTo and getBufferPercentage.
 */
package com.melsanor.melsanor_live_sdk.widget;

/**
 * The player as a control view and the app drive it: play, pause, seek, speed, and what it shows.
 */
public interface MediaPlayerControl {
    void start();

    void pause();

    int getDuration();

    int getCurrentPosition();

    void seekTo(int pos);

    boolean isPlaying();

    int getBufferPercentage();

    long getTcpSpeed();

    String getTcpSpeedText();

    void setSpeed(float speed);
}
