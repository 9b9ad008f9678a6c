/*
 * Stores where a pseudo-live play starts: the constructor renames watchSequence to offset and
 * resourceId to resource, so PseudoInitParam(120, 7) has offset 120 and resource 7.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient;

/**
 * Pseudo-live start: the resource to play and the offset to start at.
 */
public class PseudoInitParam {
    private long offset;
    private long resource;

    public PseudoInitParam(long watchSequence, long resourceId) {
        this.offset = watchSequence;
        this.resource = resourceId;
    }

    public long getOffset() {
        return offset;
    }

    public long getResource() {
        return resource;
    }
}
