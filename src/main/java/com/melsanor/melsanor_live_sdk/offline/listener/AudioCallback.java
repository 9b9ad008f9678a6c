/*
 * Either the audio track or a message explaining why it is missing is delivered.
 */
package com.melsanor.melsanor_live_sdk.offline.listener;

import com.melsanor.melsanor_live_sdk.offline.entity.AudioInfo;

/**
 * The audio track of a course, or why it is not there.
 */
public interface AudioCallback {
    void onAudioCallback(AudioInfo audioInfo);

    void onAudioCallbackFailed(String msg);
}
