/*
 * Holds the login response. It is a base response whose payload describes the joined room and the
 * user: identity, a number, two forbidden-status flags, display name, portrait, level and room
 * announcement. It also carries a list of earlier messages. Some fields have setters and some only
 * getters, so only part of a received payload can be changed after it is filled.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.im;

import com.melsanor.melsanor_live_sdk.websocket.packet.im.base.ImLiveBaseResponse;

import java.util.List;

/**
 * 登录响应
 */
public class ImLiveLoginRes extends ImLiveBaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Payload of the login response. liveId, forbiddenStatusSingle, userLevel and roomAnnounce
     * have no setters. Once filled, these four fields can only be read.
     */
    public static class DataBean {

        private long liveId;
        private String userToken;
        private int userIdentity;
        private int number;
        /**
         * Read through getForbiddenStatus and setForbiddenStatus. The single variant below is
         * read-only, and the class does not link the two values.
         */
        private int forbiddenStatus;
        private int forbiddenStatusSingle;
        private String name;
        private String portrait;
        private int userLevel;
        private String roomAnnounce;
        /**
         * Stays null, the Java default, when nothing fills it. Callers iterating the list should
         * check for null before the size.
         */
        private List<MessageDataBean> messageData;

        public String getRoomAnnounce() {
            return roomAnnounce;
        }


        public String getUserToken() {
            return userToken;
        }

        public void setUserToken(String userToken) {
            this.userToken = userToken;
        }

        public int getUserIdentity() {
            return userIdentity;
        }

        public void setUserIdentity(int userIdentity) {
            this.userIdentity = userIdentity;
        }

        public long getLiveId() {
            return liveId;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public int getForbiddenStatus() {
            return forbiddenStatus;
        }

        public void setForbiddenStatus(int forbiddenStatus) {
            this.forbiddenStatus = forbiddenStatus;
        }

        public int getForbiddenStatusSingle() {
            return forbiddenStatusSingle;
        }


        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPortrait() {
            return portrait;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }

        public int getUserLevel() {
            return userLevel;
        }


        public List<MessageDataBean> getMessageData() {
            return messageData;
        }

        public void setMessageData(List<MessageDataBean> messageData) {
            this.messageData = messageData;
        }


        /**
         * One earlier message in the login payload. It holds the sender's token, identity, name
         * and portrait, the message body, type, record id and timestamp. fromUserIdentity and
         * msgTimestamp have getters only, while the other fields can be changed.
         */
        public static class MessageDataBean {
            private String fromUserToken;
            private int fromUserIdentity;
            private String name;
            private String portrait;
            private String msgData;
            private long msgTimestamp;
            /**
             * Kept as a plain int. This class defines no constants for its values.
             */
            private int msgType;
            /**
             * An int here, while the announcement and notification classes keep their own ids and
             * timestamps in separate fields of their own types.
             */
            private int recordId;

            public String getFromUserToken() {
                return fromUserToken;
            }

            public void setFromUserToken(String fromUserToken) {
                this.fromUserToken = fromUserToken;
            }


            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }


            public int getFromUserIdentity() {
                return fromUserIdentity;
            }

            public String getPortrait() {
                return portrait;
            }

            public void setPortrait(String portrait) {
                this.portrait = portrait;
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


        }
    }
}
