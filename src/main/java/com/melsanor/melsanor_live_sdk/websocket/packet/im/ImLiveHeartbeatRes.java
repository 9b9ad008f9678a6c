package com.melsanor.melsanor_live_sdk.websocket.packet.im;

import com.melsanor.melsanor_live_sdk.websocket.packet.im.base.ImLiveBaseResponse;

/**
 * Heartbeat reply (cmd 1); result 0 acknowledges the heartbeat.
 */
public class ImLiveHeartbeatRes extends ImLiveBaseResponse {
}
