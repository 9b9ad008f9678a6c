/*
 * Holds the Gson-deserialized result for an offline audio download: an error object, the room
 * information and an array of playback URL entries. Each field is filled from its @SerializedName
 * key and read back only through getters, since the class has no setters.
 */
package com.melsanor.melsanor_live_sdk.offline.entity;

import com.google.gson.annotations.SerializedName;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlaybackUrlInfo;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.RoomInfo;

/**
 * 音频下载数据实体
 */
public class MediaOfflineEntity {

    /**
     * 错误信息
     */
    @SerializedName("err")
    private com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Error err;

    /**
     * 房间信息
     */
    @SerializedName("roomInfo")
    private RoomInfo roomInfo;

    /**
     * 音频播放地址集合
     */
    @SerializedName("mediaPlayUrls")
    private PlaybackUrlInfo[] mediaPlayUrls;

    public com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Error getErr() {
        return err;
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public PlaybackUrlInfo[] getMediaPlayUrls() {
        return mediaPlayUrls;
    }
}
