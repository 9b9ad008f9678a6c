/*
 * Public room snapshot whose constructor copies every RoomInfo field once. Later changes to that
 * RoomInfo object are not reflected here, and outside this package the values are exposed only
 * through getters.
 */
package com.melsanor.melsanor_live_sdk.listener.entity;

import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.RoomInfo;

/**
 * 房间信息
 */

public class Room {

    String sName;

    String sTeacher;

    long lBeginTime;

    long lEndTime;

    int iUserCount;

    int iStatus;

    long iRoomId;

    /**
     * info must be non-null; each value is read once, here, and never refreshed.
     */
    public Room(RoomInfo info) {
        sName = info.getsName();
        sTeacher = info.getsTeacher();
        lBeginTime = info.getlBeginTime();
        lEndTime = info.getlEndTime();
        iUserCount = info.getiUserCount();
        iStatus = info.getiStatus();
        iRoomId = info.getiRoomId();
    }

    public String getsName() {
        return sName;
    }

    public String getsTeacher() {
        return sTeacher;
    }

    public long getlBeginTime() {
        return lBeginTime;
    }

    public long getlEndTime() {
        return lEndTime;
    }

    public int getiUserCount() {
        return iUserCount;
    }

    public int getiStatus() {
        return iStatus;
    }

    public long getiRoomId() {
        return iRoomId;
    }
}
