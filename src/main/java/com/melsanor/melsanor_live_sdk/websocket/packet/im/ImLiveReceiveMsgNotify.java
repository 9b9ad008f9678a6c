/*
 * Holds one pushed chat message. It is a base response whose payload carries the room id, the
 * sender's token, identity, name, portrait and level, the message body and type, a record id and a
 * timestamp. Most fields have setters, but userId, userIdentity, userLevel and msgTimestamp can
 * only be read.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.im;

import com.google.gson.annotations.SerializedName;
import com.melsanor.melsanor_live_sdk.websocket.packet.im.base.ImLiveBaseResponse;

public class ImLiveReceiveMsgNotify extends ImLiveBaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private long liveId;
        /**
         * Gson fills this field from the JSON key fromUserToken, and it is read back through
         * getUserId. Renaming the field in Java does not change the key it reads.
         */
        @SerializedName("fromUserToken")
        private String userId;
        private int userIdentity;
        private String name;
        private String portrait;
        private String msgData;
        private int msgType;
        /**
         * Gives the message a numeric record id. The class only stores it and does no checks on
         * it.
         */
        private int recordId;
        private int userLevel;
        private long msgTimestamp;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getUserIdentity() {
            return userIdentity;
        }


        public String getPortrait() {
            return portrait;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }


        public long getLiveId() {
            return liveId;
        }

        public void setLiveId(long liveId) {
            this.liveId = liveId;
        }


        public String getMsgData() {
            return msgData;
        }

        public void setMsgData(String msgData) {
            this.msgData = msgData;
        }


        public int getMsgType() {
            return msgType;
        }

        public void setMsgType(int msgType) {
            this.msgType = msgType;
        }


        public int getRecordId() {
            return recordId;
        }

        public void setRecordId(int recordId) {
            this.recordId = recordId;
        }

        public long getMsgTimestamp() {
            return msgTimestamp;
        }


        /**
         * Returns the value that came from the fromUserToken key, not a separate user id field.
         */
        public String getUserId() {
            return userId;
        }

        public int getUserLevel() {
            return  userLevel;
        }
    }
}
