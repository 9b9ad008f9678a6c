/*
 * Adds a token field, with a getter only, to everything VideoLoginRes holds.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.videoclient;

/**
 * Reply of /video/thirdLogin: the video login plus the token of the session.
 */
public class ThridPartyVideoLoginRes extends VideoLoginRes {
    private String token;

    public String getToken() {
        return token;
    }
}
