/*
 * Wraps a PlatformInitParam as the data of a platform login, beside the command id that the base
 * class keeps. The parameters are held by reference, not copied.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.im;

import com.melsanor.melsanor_live_sdk.websocket.packet.im.base.ImLiveBaseRequest;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlatformInitParam;

/**
 * Platform login request (cmd 80): data is the platform's signed parameters.
 */
public class ImLivePlatformLoginReq extends ImLiveBaseRequest {
    private PlatformInitParam data;

    public ImLivePlatformLoginReq(int cmdId, PlatformInitParam data) {
        super(cmdId);
        this.data = data;
    }
}
