/*
 * Holds a video id, an extra JSON string and a start and end sequence, all set only by the
 * constructor and read through getters.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.videoclient;

public class ShortVideoLoginParam {

    private long videoId;
    private String extraJson;
    private long startSequence;
    private long endSequence;

    /**
     * Stores the values as given, without checking that startSequence is at most endSequence or
     * that extraJson parses.
     */
    public ShortVideoLoginParam(long videoId, String extraJson, long startSequence, long endSequence) {
        this.videoId = videoId;
        this.extraJson = extraJson;
        this.startSequence = startSequence;
        this.endSequence = endSequence;
    }

    public long getVideoId() {
        return videoId;
    }

    public String getExtraJson() {
        return extraJson;
    }

    public long getStartSequence() {
        return startSequence;
    }

    public long getEndSequence() {
        return endSequence;
    }
}
