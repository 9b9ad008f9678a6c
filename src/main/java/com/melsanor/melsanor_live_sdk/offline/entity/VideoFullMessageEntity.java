/*
 * Holds a Gson-deserialized offline video package: an error object, the room information, the
 * video playback URL entries, and a map under "sequenceMap" from Long keys to arrays of message
 * bodies. The class has no setters, so its fields are filled only by deserialization and read
 * through getters.
 */
package com.melsanor.melsanor_live_sdk.offline.entity;

import com.google.gson.annotations.SerializedName;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.ClientMsgBody;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlaybackUrlInfo;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.RoomInfo;

import java.util.Map;

public class VideoFullMessageEntity {

    /**
     * 状态码
     */
    @SerializedName("err")
    private com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Error err;

    /**
     * 房间信息
     */
    @SerializedName("roomInfo")
    private RoomInfo roomInfo;

    /**
     * 视频播放地址集合
     */
    @SerializedName("videoPlayUrls")
    private PlaybackUrlInfo[] videoPlayUrls;

    /**
     * 消息集合
     */
    @SerializedName("sequenceMap")
    private Map<Long, ClientMsgBody[]> sequenceMap;

    public com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Error getErr() {
        return err;
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public PlaybackUrlInfo[] getVideoPlayUrls() {
        return videoPlayUrls;
    }

    /**
     * Gson converts the JSON object's string keys to Long when it builds this map. The map itself
     * is returned, not a copy, so a caller who changes it changes this entity.
     */
    public Map<Long, ClientMsgBody[]> getSequenceMap() {
        return sequenceMap;
    }
}
