/*
 * Reports room state from two separate connections, video and IM, each with its own
 * WebSocketClient.State, along with the class's progress packets and the count of people online.
 */
package com.melsanor.melsanor_live_sdk.listener;

import com.melsanor.melsanor_live_sdk.websocket.WebSocketClient;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.BeginLive;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.ContinueLive;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.EndLive;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PauseLive;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.SuiTangKaoNotify;

/**
 * State of the live room: its connections, the class's start, pause and end, quizzes and the online count.
 */
public interface OnLiveListener {
    /**
     * The video and IM connections change state independently, so either one may fail while the
     * other stays connected.
     */
    void onVideoWebSocketStateChanged(WebSocketClient.State state);

    void onImWebSocketStateChanged(WebSocketClient.State state);

    void onBeginLive(BeginLive beginLive);

    void onEndLive(EndLive endLive);

    void onPauseLive(PauseLive pauseLive);

    void onContinueLive(ContinueLive continueLive);

    /**
     * The video kick-out gives only a numeric code, unlike the IM kick-out, which gives a reason.
     */
    void onVideoKickOutNotify(int code);

    void onReceiveSuiTangKaoNotify(SuiTangKaoNotify notify);

    void onUserCountChange(int count);
}
