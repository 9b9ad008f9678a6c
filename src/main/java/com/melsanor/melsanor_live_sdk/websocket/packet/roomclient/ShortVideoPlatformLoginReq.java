/*
 * The base constructor copies the nine platform fields, and the ShortVideoLoginParam is kept by
 * reference as shortVideo beside them.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient;

import com.melsanor.melsanor_live_sdk.websocket.packet.videoclient.ShortVideoLoginParam;

/**
 * Short-video login of a platform user: the platform's signed parameters and the clip's.
 */
public class ShortVideoPlatformLoginReq extends LoginReqPlatform {
    private ShortVideoLoginParam shortVideo;

    public ShortVideoPlatformLoginReq(PlatformInitParam param, ShortVideoLoginParam shortVideo) {
        super(param);
        this.shortVideo = shortVideo;
    }
}
