/*
 * Models the reply to a chat send: the base class supplies cmd and result, and data holds the
 * message with its sender name, text, portrait and type. Every DataBean field is a String, msgType
 * included, unlike the int msgType of ImLiveSendMsgReq, so compare it as text. Its setters let a
 * caller build the same shape locally.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.im;

import com.melsanor.melsanor_live_sdk.websocket.packet.im.base.ImLiveBaseResponse;

/**
 * Reply to a chat message: the message as the room shows it.
 */
public class ImLiveSendMsgRes extends ImLiveBaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The sent message; msgType is kept as text.
     */
    public static class DataBean {
        private String name;
        private String msgData;
        private String portrait;
        private String msgType;

        public DataBean() {
        }

        public String getName() {
            return name;
        }

        public String getMsgData() {
            return msgData;
        }

        public String getPortrait() {
            return portrait;
        }

        public String getMsgType() {
            return msgType;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setMsgData(String msgData) {
            this.msgData = msgData;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }

        public void setMsgType(String msgType) {
            this.msgType = msgType;
        }
    }
}
