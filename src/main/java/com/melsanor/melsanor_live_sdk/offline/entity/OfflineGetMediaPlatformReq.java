/*
 * Adds nothing to LoginReqPlatform: the constructor passes the platform parameters straight up,
 * giving the get-media request its own type with the login's fields.
 */
package com.melsanor.melsanor_live_sdk.offline.entity;

import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.LoginReqPlatform;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlatformInitParam;

/**
 * Request of /video/thirdGetMedia: the platform's signed parameters.
 */
public class OfflineGetMediaPlatformReq extends LoginReqPlatform {
    public OfflineGetMediaPlatformReq(PlatformInitParam param) {
        super(param);
    }
}
