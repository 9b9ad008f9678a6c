/*
 * Names the courseware id and page id for a DestroyTabula message, plus a sequence number. Every
 * field has a plain getter and setter.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient;

public class DestroyTabula {

    int iCoursewareId;
    int iPageId;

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

    public long getlSequence() {
        return lSequence;
    }

    public void setlSequence(long lSequence) {
        this.lSequence = lSequence;
    }

    long lSequence;
}
