/*
 * Adds, beside the base err field, a map from each sequence to the array of room messages at that
 * sequence; the getter returns the map itself.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.videoclient;

import java.util.Map;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.ClientMsgBody;

/**
 * Reply of /video/getincrmsg: the room messages keyed by their sequence.
 */
public class VideoBatchRes extends BaseVideoHttpRes {
    private Map<Long, ClientMsgBody[]> sequenceMap;

    public Map<Long, ClientMsgBody[]> getSequenceMap() {
        return sequenceMap;
    }
}
