package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.cluster;

/**
 * The user entered (10032) or left (10033) a group of the room.
 */
public class ClusterNty {
    private long iClusterId;
    private String sClusterName;
    private long lSequence;

    public long getiClusterId() {
        return iClusterId;
    }

    public String getsClusterName() {
        return sClusterName;
    }

    public long getlSequence() {
        return lSequence;
    }
}
