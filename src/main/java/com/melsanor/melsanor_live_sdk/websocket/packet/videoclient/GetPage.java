/*
 * Packs pageId, roomId and token for the page request; pageId carries the sequence whose page is
 * wanted.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.videoclient;

/**
 * Request of /video/getpage: the page shown at a sequence.
 */
public class GetPage {
    private long pageId;
    private long roomId;
    private String token;

    public GetPage(long pageId, long roomId, String token) {
        this.pageId = pageId;
        this.roomId = roomId;
        this.token = token;
    }
}
