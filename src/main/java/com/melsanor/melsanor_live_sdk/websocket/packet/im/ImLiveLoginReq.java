/*
 * Builds a login request. The command id goes to the base request, and the payload holds the live
 * id, the user token and a terminal type.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.im;

import com.melsanor.melsanor_live_sdk.websocket.packet.im.base.ImLiveBaseRequest;

/**
 * 登录请求
 */
public class ImLiveLoginReq extends ImLiveBaseRequest {

    private DataBean data;

    public ImLiveLoginReq(int cmdId, DataBean data) {
        super(cmdId);
        this.data = data;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Has only the implicit no-argument constructor, so callers fill it through the two setters.
     */
    public static class DataBean {
        private long liveId;
        private String userToken;
        /**
         * No accessor touches this field, so every payload keeps the value 1.
         */
        private  int terminalType = 1;

        public String getUserToken() {
            return userToken;
        }

        public void setUserToken(String userToken) {
            this.userToken = userToken;
        }

        public void setLiveId(long liveId) {
            this.liveId = liveId;
        }

    }
}
