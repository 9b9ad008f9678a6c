/*
 * Holds an announcement message. It is a base response whose data payload carries the room id, the
 * sender's token, identity, name and portrait, the announcement text and a timestamp. DataBean has
 * only getters, so its values come from whatever fills the private fields directly.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.im;

import com.melsanor.melsanor_live_sdk.websocket.packet.im.base.ImLiveBaseResponse;

public class ImLiveAnnouncement extends ImLiveBaseResponse {
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    private DataBean data;

    public static class DataBean {
        private long liveId;
        private String userToken;
        private int userIdentity;
        private String name;
        private String portrait;
        private String announce;
        private long msgTimestamp;

        public long getLiveId() {
            return liveId;
        }

        public String getUserToken() {
            return userToken;
        }

        public int getUserIdentity() {
            return userIdentity;
        }

        public String getName() {
            return name;
        }

        /**
         * Returns the portrait field.
         */
        public String getProtrait() {
            return portrait;
        }

        public String getAnnounce() {
            return announce;
        }

        public long getMsgTimestamp() {
            return msgTimestamp;
        }
    }
}
