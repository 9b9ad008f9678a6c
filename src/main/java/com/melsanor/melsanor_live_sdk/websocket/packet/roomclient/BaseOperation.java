/*
 * Holds a sequence number and an operation type code for whiteboard operations, and EraseTrace,
 * Page and PageScrollNotify extend it. The fields are package-private, so classes in this package
 * can read them directly, bypassing the accessors.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient;

public class BaseOperation {

    public long getSequence() {
        return lSequence;
    }

    /**
     * Defaults to 0 until setSequence is called.
     */
    long lSequence;

    public void setSequence(long lSequence) {
        this.lSequence = lSequence;
    }

    public int getOperationType() {
        return operationType;
    }

    int operationType;

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    /**
     * The codes run from 1 to 4. An operationType left at its default of 0 matches none of them.
     */
    public static class OperationType {

        /**
         * 增加痕迹
         */
        public static final int ADD_TRACE = 1;


        /**
         * 擦除痕迹
         */
        public static final int ERASE_TRACE = 2;


        /**
         * 换页
         */
        public static final int CHANGE_PAGE = 3;


        /**
         * 移动页面
         */
        public static final int SCROLL_PAGE = 4;
    }
}
