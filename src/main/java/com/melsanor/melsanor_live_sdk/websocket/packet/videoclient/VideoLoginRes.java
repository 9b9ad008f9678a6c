/*
 * Extends BaseVideoHttpRes with user id, icon, sex, name, a code, room info, playback URLs, an
 * ended flag and promotions. Most fields are package-private with getters and setters. ended and
 * promotes are private with getters only, so they keep false and null unless filled reflectively.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.videoclient;

import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlaybackUrlInfo;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Promote;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.RoomInfo;

/**
 * 回放信息类
 */
public class VideoLoginRes extends BaseVideoHttpRes {
    /**
     * Has a getter but no setter, unlike the other package-private fields.
     */
    int iUserId;
    RoomInfo roomInfo;
    String sIcon;
    int iSex;
    String sUserName;
    int iCode;
    /**
     * The getter returns and the setter stores this array reference without copying.
     */
    PlaybackUrlInfo[] videoPlayUrls;
    private boolean ended;
    private Promote[] promotes;



    public int getiUserId() {
        return iUserId;
    }

    public int getiCode() {
        return iCode;
    }

    public void setiCode(int iCode) {
        this.iCode = iCode;
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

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

    public PlaybackUrlInfo[] getVideoPlayUrls() {
        return videoPlayUrls;
    }

    public void setVideoPlayUrls(PlaybackUrlInfo[] videoPlayUrls) {
        this.videoPlayUrls = videoPlayUrls;
    }

    public boolean isEnded() {
        return ended;
    }

    public Promote[] getPromotes() {
        return promotes;
    }
}
