/*
 * Carries the two timeouts from the config reply JSON; a field absent from the JSON stays 0.
 */
package com.melsanor.melsanor_live_sdk.config.entity;

public class ConfigResponse {
    private long pullStreamTimeout;
    private long pullPictureTimeout;

    public long getPullStreamTimeout() {
        return pullStreamTimeout;
    }

    public long getPullPictureTimeout() {
        return pullPictureTimeout;
    }
}
