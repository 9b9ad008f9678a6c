/*
 * Builds a chat send from a command id, kept by the base class, and a DataBean that the caller
 * fills with the room id, the message text, a numeric message type and the user token. getData
 * returns that same DataBean, so setters called on it later change what this request holds.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.im;

import com.melsanor.melsanor_live_sdk.websocket.packet.im.base.ImLiveBaseRequest;

/**
 * Chat message request (cmd 4).
 */
public class ImLiveSendMsgReq extends ImLiveBaseRequest {
    private DataBean data;

    public ImLiveSendMsgReq(int cmdId, DataBean data) {
        super(cmdId);
        this.data = data;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * These field names are the payload keys.
     */
    public static class DataBean {
        private long liveId;
        private String msgData;
        private int msgType;
        private String userToken;

        public DataBean() {
        }

        public void setLiveId(long liveId) {
            this.liveId = liveId;
        }

        public void setMsgData(String msgData) {
            this.msgData = msgData;
        }

        public void setMsgType(int msgType) {
            this.msgType = msgType;
        }

        public void setUserToken(String userToken) {
            this.userToken = userToken;
        }
    }
}
