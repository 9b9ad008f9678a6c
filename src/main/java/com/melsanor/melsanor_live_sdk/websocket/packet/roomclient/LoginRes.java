/*
 * Holds a login response: a result code, a RoomInfo, and profile fields for name, icon and sex.
 * The user id and token have getters but no setters.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient;

public class LoginRes {

    public int getiCode() {
        return iCode;
    }

    public void setiCode(int iCode) {
        this.iCode = iCode;
    }

    int iCode;

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    /**
     * Null until setRoomInfo is called or a deserializer fills it, so it must be checked before
     * use.
     */
    RoomInfo roomInfo;

    public String getsIcon() {
        return sIcon;
    }

    public void setsIcon(String sIcon) {
        this.sIcon = sIcon;
    }

    public int getiSex() {
        return iSex;
    }

    public void setiSex(int iSex) {
        this.iSex = iSex;
    }

    public String getsUserName() {
        return sUserName;
    }

    public void setsUserName(String sUserName) {
        this.sUserName = sUserName;
    }

    int iSex; //用户性别
    String sUserName;

    public int getiUserId() {
        return iUserId;
    }

    public String getsToken() {
        return sToken;
    }

    /**
     * iUserId and sToken have no setters, so they get values only by means that bypass accessors,
     * such as reflection.
     */
    int iUserId;
    String sToken;
    String sIcon;
}
