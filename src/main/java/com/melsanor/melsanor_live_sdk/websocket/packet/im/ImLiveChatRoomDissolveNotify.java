package com.melsanor.melsanor_live_sdk.websocket.packet.im;

import com.melsanor.melsanor_live_sdk.websocket.packet.im.base.ImLiveBaseResponse;

/**
 * The chat room was dissolved (cmd 11).
 */
public class ImLiveChatRoomDissolveNotify extends ImLiveBaseResponse {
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
