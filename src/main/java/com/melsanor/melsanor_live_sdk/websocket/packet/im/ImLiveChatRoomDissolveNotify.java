package com.melsanor.melsanor_live_sdk.websocket.packet.im;

/**
 * The chat room was dissolved (cmd 11); data names the room.
 */
public class ImLiveChatRoomDissolveNotify extends ImLiveKickOutNotify {
}
