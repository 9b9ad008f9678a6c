/*
 * Holds a login notification: user name, icon, role, user id and the room's user count. Each has a
 * plain getter and setter.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient;

public class LoginNotify {

    public String getsUserName() {
        return sUserName;
    }

    public void setsUserName(String sUserName) {
        this.sUserName = sUserName;
    }

    public String getsIcon() {
        return sIcon;
    }

    public void setsIcon(String sIcon) {
        this.sIcon = sIcon;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    /**
     * Plain int with no range check. It defaults to 0 until set.
     */
    int role;

    public int getiUserId() {
        return iUserId;
    }

    public void setiUserId(int iUserId) {
        this.iUserId = iUserId;
    }

    public int getiUserCount() {
        return iUserCount;
    }

    public void setiUserCount(int iUserCount) {
        this.iUserCount = iUserCount;
    }

    String sIcon;
    String sUserName;
    int iUserId;
    int iUserCount;
}
