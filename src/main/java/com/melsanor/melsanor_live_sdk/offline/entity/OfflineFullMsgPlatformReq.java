/*
 * Adds nothing to LoginReqPlatform: the constructor passes the platform parameters straight up, so
 * this request carries the same fields as the platform login.
 */
package com.melsanor.melsanor_live_sdk.offline.entity;

import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.LoginReqPlatform;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlatformInitParam;

/**
 * Request of /video/thirdGetFullMsg: the platform's signed parameters.
 */
public class OfflineFullMsgPlatformReq extends LoginReqPlatform {
    public OfflineFullMsgPlatformReq(PlatformInitParam param) {
        super(param);
    }
}
