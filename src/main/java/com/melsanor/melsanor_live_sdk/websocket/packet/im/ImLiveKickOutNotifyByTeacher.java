package com.melsanor.melsanor_live_sdk.websocket.packet.im;

import com.melsanor.melsanor_live_sdk.websocket.packet.im.base.ImLiveBaseResponse;

/**
 * The teacher removed this user (cmd 19).
 */
public class ImLiveKickOutNotifyByTeacher extends ImLiveBaseResponse {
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
