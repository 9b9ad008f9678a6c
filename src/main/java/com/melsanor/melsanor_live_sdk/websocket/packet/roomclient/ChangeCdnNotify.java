/*
 * The getter returns the array itself, so changes made to it show in this notify.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient;

/**
 * The stream moved to other pull URLs (10015).
 */
public class ChangeCdnNotify {
    private PlayUrlInfo[] streamPullUrls;

    public PlayUrlInfo[] getStreamPullUrls() {
        return streamPullUrls;
    }
}
