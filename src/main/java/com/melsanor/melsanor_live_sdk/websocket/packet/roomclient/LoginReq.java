/*
 * Carries only the live token given to the constructor; ShortVideoLoginReq extends it.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient;

/**
 * Login with a live token (room type 9, /video/login).
 */
public class LoginReq {
    private String token;

    public LoginReq(String token) {
        this.token = token;
    }
}
