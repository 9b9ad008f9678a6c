/*
 * Holds only a sequence, so nothing in this object tells an enter from a leave.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.cluster;

/**
 * The user entered (10032) or left (10033) a group of the room.
 */
public class ClusterNty {
    private long lSequence;

    public long getlSequence() {
        return lSequence;
    }
}
