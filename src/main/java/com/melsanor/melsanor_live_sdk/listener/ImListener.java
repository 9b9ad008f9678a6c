/*
 * Receives the chat connection's outcomes and pushes, each as the DataBean of its parsed packet,
 * plus the chat records fetched for a playback.
 */
package com.melsanor.melsanor_live_sdk.listener;

import com.melsanor.melsanor_live_sdk.websocket.packet.im.ImLiveAnnouncement;
import com.melsanor.melsanor_live_sdk.websocket.packet.im.ImLiveForbidStatus;
import com.melsanor.melsanor_live_sdk.websocket.packet.im.ImLiveLoginRes;
import com.melsanor.melsanor_live_sdk.websocket.packet.im.ImLiveReceiveMsgNotify;
import com.melsanor.melsanor_live_sdk.websocket.packet.im.ImLiveSendMsgRes;
import com.melsanor.melsanor_live_sdk.websocket.packet.im.PullVideoMsgRecord;
import com.melsanor.melsanor_live_sdk.websocket.packet.im.base.ImLiveUserInOutNotify;
import java.util.List;

/**
 * Chat events of the room, and the chat records of a playback.
 */
public interface ImListener {
    void onImLoginSuccess(ImLiveLoginRes.DataBean dataBean);

    void onImLoginFailed(int code, String msg);

    void onImKickOutNotify(int kickOutReason);

    void onSendMsgSuccess(ImLiveSendMsgRes.DataBean dataBean);

    /**
     * Carries both the error code and the message's DataBean, so a failure can be matched to the
     * message that was sent.
     */
    void onSendMsgFailed(int errorCode, ImLiveSendMsgRes.DataBean dataBean);

    void onReceiveMsgNotify(ImLiveReceiveMsgNotify.DataBean dataBean);

    void onUserInOutNotify(ImLiveUserInOutNotify.DataBean dataBean);

    /**
     * Gives only a count, not which users went offline.
     */
    void onUserBatchOffline(int count);

    void onAnnouncementNotify(ImLiveAnnouncement.DataBean dataBean);

    /**
     * isForbidAll tells a whole-room ban from a single-user ban; both arrive in the same DataBean
     * type.
     */
    void onForbidStatusNotify(ImLiveForbidStatus.DataBean dataBean, boolean isForbidAll);

    void onChatRoomDissolve();

    void onVideoMsgRecordFetch(List<PullVideoMsgRecord.MessageRecord> records);

    /**
     * Failure of the playback record fetch reports only a message string.
     */
    void onVideoMsgRecordFetchFailed(String msg);
}
