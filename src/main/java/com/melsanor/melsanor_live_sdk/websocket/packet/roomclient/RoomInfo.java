/*
 * Holds a room's name, teacher, begin and end times, user count, page, pull URLs, room, chat and
 * resource ids, watch sequence and status, plus int constants for the two pseudo modes and the
 * room statuses. Fields are package-private, so same-package code can read and write them directly
 * as well as through the getters. Only page, status and chat id have setters.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient;

public class RoomInfo {
    /**
     * 回放同步模式
     */
    public static final int PSEUDO_MODE_SYNC = 1;
    /**
     * 回放异步模式
     */
    public static final int PSEUDO_MODE_ASYNC = 2;

    /**
     * 直播间状态
     * 0：未获取到最新直播间状态
     */
    public static final int STATUS_UNKNOW = 0;
    /**
     * 直播间状态
     * 未开始
     */
    public static final int STATUS_NOT_BEGIN = 1;
    /**
     * 直播间状态
     * 直播中
     */
    public static final int STATUS_LIVING = 2;
    /**
     * 直播间状态
     * 暂停中
     */
    public static final int STATUS_PAUSE = 3;
    /**
     * 直播间状态
     *已结束
     */
    public static final int STATUS_END = 4;

    /**
     * 直播间状态
     * 直播异常
     */
    public static final int STATUS_ERROR = -1;

    //直播间名称
    String sName;
    // 老师姓名
    String sTeacher;
    //直播间开始时间
    long lBeginTime;
    //直播间结束时间
    long lEndTime;
    //直播间当前用户数量
    int iUserCount;
    //页面信息
    Page page;
    //直播拉流地址
    PlayUrlInfo[] streamPullUrls;
    //直播间id
    long iRoomId;
    //im聊天室id
    long iImId;
    //资源id
    long iResourceId;
    //进入直播间的序列
    long lWatchSequence;
    // 直播间状态
    int iStatus;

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

    /**
     * Returns the stored array itself rather than a copy.
     */
    public PlayUrlInfo[] getStreamPullUrls() {
        return streamPullUrls;
    }


    public Page getPage() {
        return page;
    }


    public void setPage(Page page) {
        this.page = page;
    }

    public long getiRoomId() {
        return iRoomId;
    }

    public int getiStatus() {
        return iStatus;
    }

    /**
     * Stores any int without checking it against the STATUS_ constants. STATUS_ERROR is -1,
     * outside the 0 to 4 run of the other statuses.
     */
    public void setiStatus(int iStatus) {
        this.iStatus = iStatus;
    }

    public long getiImId() {
        return iImId;
    }

    public void setiImId(long iImId) {
        this.iImId = iImId;
    }

    public long getiResourceId() {
        return iResourceId;
    }

    public long getlWatchSequence() {
        return lWatchSequence;
    }

}
