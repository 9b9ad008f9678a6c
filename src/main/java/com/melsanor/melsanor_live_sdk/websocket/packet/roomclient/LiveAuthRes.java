/*
 * Read-only /auth reply with getters only: rs is an int result code, error is a message, and addr
 * needs a scheme added before it can be used as a URL.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient;

/**
 * Reply of /auth: rs 0 = ok; addr is the room gate without its scheme, token the live token.
 */
public class LiveAuthRes {
    private int rs;
    private String error;
    private String addr;
    private String token;

    public int getRs() {
        return rs;
    }

    public String getError() {
        return error;
    }

    public String getAddr() {
        return addr;
    }

    public String getToken() {
        return token;
    }
}
