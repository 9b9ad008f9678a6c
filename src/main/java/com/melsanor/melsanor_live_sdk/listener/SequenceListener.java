/*
 * The sequence is a millisecond value pushed to the listener.
 */
package com.melsanor.melsanor_live_sdk.listener;

/**
 * The courseware clock: the sequence (ms) the player has reached.
 */
public interface SequenceListener {
    void onSequenceCallback(long sequence);
}
