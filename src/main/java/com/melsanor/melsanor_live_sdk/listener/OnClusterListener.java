/*
 * Entering and leaving both deliver a ClusterNty, so one notify type describes a group change in
 * either direction.
 */
package com.melsanor.melsanor_live_sdk.listener;

import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.cluster.ClusterNty;

/**
 * The user entered or left a group of the room.
 */
public interface OnClusterListener {
    void onEnterClusterNty(ClusterNty nty);

    void onLeaveClusterNty(ClusterNty nty);
}
