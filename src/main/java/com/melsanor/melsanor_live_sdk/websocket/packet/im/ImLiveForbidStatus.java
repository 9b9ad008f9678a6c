/*
 * A parsed chat-ban message whose data carries the room id, the affected user's token and the
 * status; one class serves both the single-user and the whole-room commands.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.im;

import com.melsanor.melsanor_live_sdk.websocket.packet.im.base.ImLiveBaseResponse;

/**
 * Chat-ban notify: cmd 8 for one user, cmd 14 for the whole room.
 */
public class ImLiveForbidStatus extends ImLiveBaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Who is banned and whether the ban is on (1) or off (0).
     */
    public static class DataBean {
        private long liveId;
        /**
         * Identifies the banned user by token rather than by user id.
         */
        private String userToken;
        private int forbiddenStatus;

        public long getLiveId() {
            return liveId;
        }

        public String getUserToken() {
            return userToken;
        }

        public int getForbiddenStatus() {
            return forbiddenStatus;
        }
    }
}
