/*
 * Holds only the token, which is set once in the constructor and has no getter.
 */
package com.melsanor.melsanor_live_sdk.offline.entity;

/**
 * Request of /video/getfullmsg and /video/getmedia with a live token.
 */
public class OfflineFullMessageReq {
    private String token;

    public OfflineFullMessageReq(String token) {
        this.token = token;
    }
}
