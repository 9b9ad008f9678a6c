/*
 * Extends LoginReq with the short-video parameters, so the request carries the token from the base
 * class beside the shortVideo object.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient;

import com.melsanor.melsanor_live_sdk.websocket.packet.videoclient.ShortVideoLoginParam;

/**
 * Short-video login with a live token: the token and the clip's parameters.
 */
public class ShortVideoLoginReq extends LoginReq {
    private ShortVideoLoginParam shortVideo;

    public ShortVideoLoginReq(String token, ShortVideoLoginParam shortVideo) {
        super(token);
        this.shortVideo = shortVideo;
    }
}
