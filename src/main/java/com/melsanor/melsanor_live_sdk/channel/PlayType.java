/*
 * A plain enum of three constants, with no fields or methods.
 */
package com.melsanor.melsanor_live_sdk.channel;

/**
 * Where the courseware messages come from: the live room, an online playback or a downloaded course.
 */
public enum PlayType {
    LIVE,
    PLAYBACK,
    OFFLINE
}
