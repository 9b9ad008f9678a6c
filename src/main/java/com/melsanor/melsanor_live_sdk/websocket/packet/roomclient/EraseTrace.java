/*
 * Names the courseware, the page and the trace ids to erase. It gets sequence and operationType
 * from BaseOperation, and nothing here sets them, so the sender must.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient;

public class EraseTrace extends BaseOperation {

    int iCoursewareId;
    int iPageId = 0;
    /**
     * Null until set. The setter stores the caller's array reference, so later writes to that
     * array show through getTraceIds.
     */
    int[] traceIds;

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

    public int[] getTraceIds() {
        return traceIds;
    }

    public void setTraceIds(int[] traceIds) {
        this.traceIds = traceIds;
    }
}
