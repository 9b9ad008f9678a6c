/*
 * A parsed kick-out message whose data holds only the room id; ImLiveChatRoomDissolveNotify
 * extends it, so dissolution messages are read with the same data shape.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.im;

import com.melsanor.melsanor_live_sdk.websocket.packet.im.base.ImLiveBaseResponse;

/**
 * Kick-out notify (cmd 9) for the room in data.
 */
public class ImLiveKickOutNotify extends ImLiveBaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The room the notify is for.
     */
    public static class DataBean {
        private long liveId;

        public long getLiveId() {
            return liveId;
        }
    }
}
