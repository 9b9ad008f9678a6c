/*
 * Holds one boxed Float set in the constructor, so a null value can be passed.
 */
package com.melsanor.melsanor_live_sdk.report.entity;

/**
 * Report payload: the seconds of video the player has buffered.
 */
public class BufferTimeEntity {
    private Float cacheSeconds;

    public BufferTimeEntity(Float cacheSeconds) {
        this.cacheSeconds = cacheSeconds;
    }
}
