package com.melsanor.melsanor_live_sdk.websocket.packet.im;

/**
 * The teacher removed this user (cmd 19); data names the room.
 */
public class ImLiveKickOutNotifyByTeacher extends ImLiveKickOutNotify {
}
