/*
 * Builds the logout payload: the constructor gives the command id to the base class and keeps a
 * DataBean, whose setters fill in the room id and the user token. No getter here reads data back.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.im;

import com.melsanor.melsanor_live_sdk.websocket.packet.im.base.ImLiveBaseRequest;

/**
 * Logout request (cmd 3).
 */
public class ImLiveLogOutReq extends ImLiveBaseRequest {
    private DataBean data;

    public ImLiveLogOutReq(int cmdId, DataBean data) {
        super(cmdId);
        this.data = data;
    }

    /**
     * These field names are the payload keys.
     */
    public static class DataBean {
        private long liveId;
        private String userToken;

        public DataBean() {
        }

        public void setLiveId(long liveId) {
            this.liveId = liveId;
        }

        public void setUserToken(String userToken) {
            this.userToken = userToken;
        }
    }
}
