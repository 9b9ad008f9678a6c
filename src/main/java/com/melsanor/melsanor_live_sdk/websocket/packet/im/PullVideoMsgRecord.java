/*
 * Holds the result of pulling a message history. A result code and reason sit next to a message
 * count and a list of records. Unlike the other message classes it does not extend the base
 * response, so its status fields are its own. Field names keep their snake_case form, so the
 * getters carry the same underscores.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.im;

import java.util.List;

public class PullVideoMsgRecord {

    private int result;
    private String reason;
    /**
     * Stored separately from message_list. Nothing here checks that it matches the list size.
     */
    private int message_num;
    /**
     * Stays null when nothing fills it, so callers should check for null before iterating.
     */
    private List<MessageRecord> message_list;

    public int getResult() {
        return result;
    }

    public String getReason() {
        return reason;
    }

    public int getMessage_num() {
        return message_num;
    }

    public List<MessageRecord> getMessage_list() {
        return message_list;
    }


    /**
     * One pulled message. Only the user name, portrait and content can be changed afterwards; the
     * ids, timestamp, identity, type and display mode are read-only.
     */
    public static class MessageRecord {

        private int message_id;
        /**
         * The sender is kept both as a number here and as text in sender_id_str. The class stores
         * both and does not derive one from the other.
         */
        private long sender_id;
        private String sender_id_str;
        private long message_ts;
        private String user_name;
        private int user_identity;
        private String user_portrait;
        private int message_type;
        private String message_content;
        /**
         * Read-only, with no setter and no default other than 0.
         */
        private int display_mode;

        public int getMessage_id() {
            return this.message_id;
        }


        public long getSender_id() {
            return this.sender_id;
        }

        public String getSender_id_str() {
            return sender_id_str;
        }


        public String getUser_name() {
            return this.user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public int getUser_identity() {
            return this.user_identity;
        }


        public String getUser_portrait() {
            return this.user_portrait;
        }

        public void setUser_portrait(String user_portrait) {
            this.user_portrait = user_portrait;
        }

        public int getMessage_type() {
            return this.message_type;
        }


        public String getMessage_content() {
            return this.message_content;
        }

        public void setMessage_content(String message_content) {
            this.message_content = message_content;
        }

        public long getMessage_ts() {
            return this.message_ts;
        }

        public int getDisplay_mode() {
            return this.display_mode;
        }

    }
}
