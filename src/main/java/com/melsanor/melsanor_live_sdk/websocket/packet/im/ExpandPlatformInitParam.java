/*
 * Adds nothing to PlatformInitParam: the constructor passes all eight values straight to the
 * parent in the same order, giving the IM login its own type.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.im;

import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlatformInitParam;

/**
 * Platform parameters that the IM login sends as they are.
 */
public class ExpandPlatformInitParam extends PlatformInitParam {
    public ExpandPlatformInitParam(String sign, int partnerId, long liveId, String userId, String userName, int userRole, String userAvatar, int ts) {
        super(sign, partnerId, liveId, userId, userName, userRole, userAvatar, ts);
    }
}
