/*
 * Carries a notice that a user entered or left a live room, with all its detail in the nested
 * DataBean. Gson fills DataBean from JSON, and the SerializedName annotation maps its one renamed
 * key.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.im.base;

import com.google.gson.annotations.SerializedName;

/**
 * 通知学生离开或者进入房间
 *
 */
public class ImLiveUserInOutNotify extends ImLiveBaseResponse
{

    /**
     * Stays null until setData is called or a deserializer fills it, so callers must check it
     * before reading its fields.
     */
    private DataBean data;

    public DataBean getData() { return data; }

    public void setData(DataBean data)
    {
        this.data = data;
    }

    /**
     * The userId field is read from the JSON key "cuserToken", not from "userId". The other fields
     * use their own names as keys.
     */
    public static class DataBean
    {
        /**
         * status : 1 进入 0 离开
         */

        @SerializedName("cuserToken")
        private String userId;
        private String cname;
        private String cportrait;
        private int cuserIdentity;
        private long liveId;
        private int userLevel;
        private int number; //在线人数
        /**
         * Only 1 and 0 are described, and no code here checks that status holds one of them.
         */
        private int status;

        public String getUserId() { return userId; }

        public int getNumber() { return number; }

        public int getStatus() { return status; }

        public String getCname() {
            return cname;
        }

        public String getCportrait() {
            return cportrait;
        }

        public int getCuserIdentity() {
            return cuserIdentity;
        }

        public int getUserLevel() {
            return userLevel;
        }
    }
}
