/*
 * Reports a scroll of one page within a courseware to a new position. It inherits sequence and
 * operation type, and its own fields have getters only.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient;

public class PageScrollNotify extends BaseOperation {
    public int getiPageId() {
        return iPageId;
    }

    public int getiCoursewareId() {
        return iCoursewareId;
    }

    public int getiScrollPosition() {
        return iScrollPosition;
    }

    int iCoursewareId;
    int iPageId;
    int iScrollPosition;
}
