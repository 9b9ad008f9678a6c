/*
 * Carries a courseware id, a page id, a colour value and a sequence number for a CreateTabula
 * message. Each field has a getter and a setter, and no checks are made.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient;

public class CreateTabula {

    int iCoursewareId;
    int iPageId;
    /**
     * Held as a long, so a value such as 0xFFFFFFFFL stays 4294967295 instead of becoming -1 as it
     * would in an int.
     */
    long iColor;

    public int getiCoursewareId() {
        return iCoursewareId;
    }

    public void setiCoursewareId(int iCoursewareId) {
        this.iCoursewareId = iCoursewareId;
    }

    public int getiPageId() {
        return iPageId;
    }

    public void setiPageId(int iPageId) {
        this.iPageId = iPageId;
    }

    public long getiColor() {
        return iColor;
    }

    public void setiColor(long iColor) {
        this.iColor = iColor;
    }

    public long getlSequence() {
        return lSequence;
    }

    public void setlSequence(long lSequence) {
        this.lSequence = lSequence;
    }

    /**
     * Kept here because this class does not extend BaseOperation, which holds the sequence for the
     * operation messages.
     */
    long lSequence;
}
