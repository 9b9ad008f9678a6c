/*
 * Builds a heartbeat request. The command id goes to the base request, and the payload pairs the
 * user token with a live id.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.im;

import com.melsanor.melsanor_live_sdk.websocket.packet.im.base.ImLiveBaseRequest;

public class ImLiveHeartbeatReq extends ImLiveBaseRequest {
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    private DataBean data;

    public ImLiveHeartbeatReq(int cmdId, DataBean data) {
        super(cmdId);
        this.data = data;
    }

    public static class DataBean {
        private String userToken;
        private long liveId;

        public String getUserToken() {
            return userToken;
        }

        public void setUserToken(String userToken) {
            this.userToken = userToken;
        }

        /**
         * liveId can be set but has no getter in this class.
         */
        public void setLiveId(long liveId) {
            this.liveId = liveId;
        }

        /**
         * Both fields are given at construction, so a payload is complete without calling the
         * setters.
         */
        public DataBean(String userToken, long liveId) {
            this.userToken = userToken;
            this.liveId = liveId;
        }
    }
}
