/*
 * Models a batch-offline notify: cmd and result come from the base class, and data holds a room id
 * and a number. Both DataBean fields have getters only and stay 0 until set.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.im;

import com.melsanor.melsanor_live_sdk.websocket.packet.im.base.ImLiveBaseResponse;

/**
 * Several users went offline at once (cmd 12): the room and its online count.
 */
public class ImLiveUserBatchOffline extends ImLiveBaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The room and its online count.
     */
    public static class DataBean {
        private long liveId;
        private int number;

        public long getLiveId() {
            return liveId;
        }

        public int getNumber() {
            return number;
        }
    }
}
