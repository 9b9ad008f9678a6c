/*
 * Bundles an error text, an error code and an operation code. All three are fixed in the
 * constructor, since the class has getters but no setters.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient;

public class Error {

    public Error(String sError, int iCode, int operation) {
        this.sError = sError;
        this.iCode = iCode;
        this.operation = operation;
    }

    public String getsError() {
        return sError;
    }

    String sError;
    int iCode;
    int operation;

    public int getiCode() {
        return iCode;
    }

    public int getOperation() {
        return operation;
    }

    /**
     * Three int codes, 0 to 2. The constructor accepts any int, so nothing ties a stored value to
     * this list.
     */
    public static class ErrorType {

        /**
         * 教师开课
         */
        public static final int ET_BEGIN = 0;

        /**
         * 踢出房间
         */
        public static final int ET_KICK = 1;

        /**
         * 直播结束
         */
        public static final int ET_END = 2;

    }
}
