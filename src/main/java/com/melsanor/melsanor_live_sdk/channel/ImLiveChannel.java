/*
 * Runs a live-room chat session over the WebSocket connection that the base channel manages. Once
 * the socket reports it is connected, onConnected sends either a platform login (when launched in
 * third-party mode) or a token login. A successful login response stores the server-issued
 * userToken, which later heartbeats, chat messages and the logout then carry, and starts the
 * heartbeat. Each incoming message is routed by its cmd value to a handler that parses the full
 * JSON into its own packet type and forwards the data to the listener. The stopped flag is set by
 * a failed login, a room dissolve or a kick-out, and it blocks any later automatic reconnect
 * through canConnect.
 */
package com.melsanor.melsanor_live_sdk.channel;

import android.content.Context;

import com.melsanor.melsanor_live_sdk.launch.LauncherBase;
import com.melsanor.melsanor_live_sdk.launch.LauncherMode;
import com.melsanor.melsanor_live_sdk.utils.AppLog;
import com.melsanor.melsanor_live_sdk.utils.JsonUtils;
import com.melsanor.melsanor_live_sdk.utils.NetUtils;
import com.melsanor.melsanor_live_sdk.websocket.WebSocketClient;
import com.melsanor.melsanor_live_sdk.websocket.packet.im.ExpandPlatformInitParam;
import com.melsanor.melsanor_live_sdk.websocket.packet.im.ImLiveAnnouncement;
import com.melsanor.melsanor_live_sdk.websocket.packet.im.ImLiveChatRoomDissolveNotify;
import com.melsanor.melsanor_live_sdk.websocket.packet.im.ImLiveForbidStatus;
import com.melsanor.melsanor_live_sdk.websocket.packet.im.ImLiveHeartbeatReq;
import com.melsanor.melsanor_live_sdk.websocket.packet.im.ImLiveHeartbeatRes;
import com.melsanor.melsanor_live_sdk.websocket.packet.im.ImLiveKickOutNotify;
import com.melsanor.melsanor_live_sdk.websocket.packet.im.ImLiveKickOutNotifyByTeacher;
import com.melsanor.melsanor_live_sdk.websocket.packet.im.ImLiveLogOutReq;
import com.melsanor.melsanor_live_sdk.websocket.packet.im.ImLiveLoginReq;
import com.melsanor.melsanor_live_sdk.websocket.packet.im.ImLiveLoginRes;
import com.melsanor.melsanor_live_sdk.websocket.packet.im.ImLivePlatformLoginReq;
import com.melsanor.melsanor_live_sdk.websocket.packet.im.ImLiveReceiveMsgNotify;
import com.melsanor.melsanor_live_sdk.websocket.packet.im.ImLiveSendMsgReq;
import com.melsanor.melsanor_live_sdk.websocket.packet.im.ImLiveSendMsgRes;
import com.melsanor.melsanor_live_sdk.websocket.packet.im.ImLiveUserBatchOffline;
import com.melsanor.melsanor_live_sdk.websocket.packet.im.base.ImLiveBaseRequest;
import com.melsanor.melsanor_live_sdk.websocket.packet.im.base.ImLiveBaseResponse;
import com.melsanor.melsanor_live_sdk.websocket.packet.im.base.ImLiveUserInOutNotify;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlatformInitParam;

import java.util.List;

public class ImLiveChannel extends WebSocketChannel {
    /**
     * Log tag for send failures and for exceptions thrown while parsing or dispatching messages.
     */
    private String tag = ImLiveChannel.class.getSimpleName();

    /**
     * Room id sent in every request; dissolve, batch-offline and kick-out notices for any other
     * room are ignored.
     */
    private long liveId;
    /**
     * Token taken from a successful login response; it stays null until then, so requests sent
     * before login carry a null token.
     */
    private String userToken;
    /**
     * Token sent in the non-platform login request; it is only set by the token constructor.
     */
    private String loginToken;
    /**
     * Set only when the launch mode is THIRD_PARTY; a non-null value switches login to the
     * platform request and suppresses the logout.
     */
    private PlatformInitParam platformParam;
    /**
     * Once true it is never reset, so this instance never reconnects automatically again.
     */
    private boolean stopped;

    /**
     * Nulled in close(), which is why every callback site checks it before use.
     */
    private ImLiveListener listener;


    /**
     * Logs in with the launch parameters; third-party launches use the platform login.
     */
    public ImLiveChannel(ImLiveListener listener,
                         Context context,
                         String host, LauncherBase param, long liveId) {
        // Passes the heartbeat interval to the base class, which builds the HeartbeatManager with
        // it.
        super(context,20);

        setHost2(host);
        this.listener = listener;
        this.liveId = liveId;
        // The cast assumes a THIRD_PARTY launcher is a PlatformInitParam; any other type throws
        // ClassCastException here.
        if (param.getMode() == LauncherMode.THIRD_PARTY) {
            platformParam = (PlatformInitParam) param;
        }
    }


    /**
     * Logs in with a login token.
     */
    public ImLiveChannel(ImLiveListener listener,
                         Context context,
                         String host, String loginToken, long liveId) {
        super(context,20);
        setHost2(host);
        this.listener = listener;
        this.loginToken = loginToken;
        this.liveId = liveId;
    }

    @Override
    final void sendPacket(Object obj) {
        // Any packet that is not an ImLiveBaseRequest throws ClassCastException.
        sendRequest((ImLiveBaseRequest) obj);
    }

    @Override
    public final void close() {
        // third-party sessions do not send the logout request
        if (!isThirdParty()) {
            ImLiveLogOutReq.DataBean dataBean = new ImLiveLogOutReq.DataBean();
            dataBean.setLiveId(liveId);
            dataBean.setUserToken(userToken);
            // The logout is queued on the single-thread executor before super.close() queues the
            // disconnect, so it is written to the socket before the client is torn down.
            sendRequest(new ImLiveLogOutReq(3, dataBean));
        }
        // Cleared before the base close so that state changes arriving during shutdown reach no
        // listener.
        listener = null;
        super.close();
    }

    private void sendRequest(final ImLiveBaseRequest obj) {
        // Requests are dropped without error while disconnected or after close; nothing is queued
        // for a later reconnect.
        if (isExecutorDown() || !isConnected()) {
            return;
        }

        try {
            // Serialisation and sending run on the executor thread, in the order the requests were
            // submitted.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    String json = JsonUtils.toJson(obj);
                    // The client may already have been replaced or cleared by a disconnect task
                    // queued earlier.
                    if (client != null)
                        client.send(json);

                }
            });
        } catch (Exception e) {
            // Covers execute() being rejected when the executor is shut down after the check
            // above.
            AppLog.logErrorTag(tag, e.getMessage());
        }
    }

    @Override
     final void onConnected() {

        // Called on the executor thread right after the socket reports CONNECTED, so it runs again
        // after every reconnect.
        if (isThirdParty()) {
            // 第三方平台
            if (platformParam instanceof ExpandPlatformInitParam) {
                // The cast picks the constructor overload for the extended parameters; both
                // branches send command 80.
                ExpandPlatformInitParam expandPlatformInitParam = (ExpandPlatformInitParam) this.platformParam;
                ImLivePlatformLoginReq request = new ImLivePlatformLoginReq(80, expandPlatformInitParam);
                sendRequest(request);
            } else {
                ImLivePlatformLoginReq request = new ImLivePlatformLoginReq(80, platformParam);
                sendRequest(request);
            }

        } else {
            // The login carries loginToken, not userToken; the server returns the userToken in the
            // login response.
            ImLiveLoginReq.DataBean dataBean = new ImLiveLoginReq.DataBean();
            dataBean.setLiveId(liveId);
            dataBean.setUserToken(loginToken);
            ImLiveLoginReq loginReq = new ImLiveLoginReq(2, dataBean);
            sendRequest(loginReq);
        }
    }

    /**
     * whether the channel was launched in third-party mode
     */
    private boolean isThirdParty() {
        // False for sessions built with the token constructor, because platformParam stays null
        // there.
        return platformParam != null && platformParam.getMode() == LauncherMode.THIRD_PARTY;
    }

    private void sendLogout() {
        if (!isThirdParty()) {
            ImLiveLogOutReq.DataBean dataBean = new ImLiveLogOutReq.DataBean();
            dataBean.setLiveId(liveId);
            dataBean.setUserToken(userToken);
            sendRequest(new ImLiveLogOutReq(3, dataBean));
        }
    }

    @Override
    public final void sendHeartbeat() {
        // Invoked by the heartbeat manager through onHeartbeat; it carries the userToken from the
        // last successful login.
        sendRequest(new ImLiveHeartbeatReq(1, new ImLiveHeartbeatReq.DataBean(userToken, liveId)));
    }

    /**
     * 聊天信息
     */
    public final void sendMessage(String msgData, int msgType) {
        ImLiveSendMsgReq.DataBean dataBean = new ImLiveSendMsgReq.DataBean();
        dataBean.setLiveId(liveId);
        dataBean.setMsgData(msgData);
        dataBean.setMsgType(msgType);
        dataBean.setUserToken(userToken);
        ImLiveSendMsgReq sendMsgReq = new ImLiveSendMsgReq(4, dataBean);
        // Success or failure arrives later as cmd 4 and is reported through onSendMsgResponse.
        sendRequest(sendMsgReq);
    }

    public final void sendMessage(String msgData) {
        // Sends the text with message type 1.
        sendMessage(msgData, 1);
    }

    @Override
    final void handleMessage2(String message) {
        // Runs on the main looper thread, because the base onMessage posts it there, so handlers
        // and listener callbacks run on the main thread.
        final String jsonString = message;
        try {
            // The first parse only reads cmd; each handler parses the same string again into its
            // specific packet class.
            ImLiveBaseResponse response = JsonUtils.fromJson(jsonString, ImLiveBaseResponse.class);
            int cmd = response.getCmd();
            // Values 2, 1 and 4 match the command numbers this class uses for login, heartbeat and
            // send requests; any cmd not listed is ignored.
            switch (cmd) {
                case 2:
                    onLoginResponse(jsonString);
                    break;
                case 1:
                    onHeartbeatResponse(jsonString);
                    break;
                case 4:
                    onSendMsgResponse(jsonString);
                    break;
                case 5:
                    onReceiveMsgNotify(jsonString);
                    break;
                case 11:
                    onChatRoomDissolve(jsonString);
                    break;
                case 12:
                    onUserBatchOffline(jsonString);
                    break;
                case 10:
                    onUserInOut(jsonString);
                    break;
                case 9:
                    onKickOut(jsonString);
                    break;
                case 19:
                    onKickOutByTeacher(jsonString);
                    break;
                case 21:
                    onAnnouncement(jsonString);
                    break;
                // Cmd 8 reports isChat true and cmd 14 reports false; the flag reaches the
                // listener as isMsgStatus.
                case 8:
                    onForbidStatus(jsonString, true);
                    break;
                case 14:
                    onForbidStatus(jsonString, false);
                    break;
            }
        } catch (Exception e) {
            // Any exception in parsing or in a handler, for example from a missing data object, is
            // logged and that message is dropped.
            AppLog.logErrorTag(tag, e);
        }
    }

    private void onForbidStatus(String jsonString, boolean isChat) {
        ImLiveForbidStatus forbidStatus = JsonUtils.fromJson(jsonString, ImLiveForbidStatus.class);
        ImLiveForbidStatus.DataBean dataBean = forbidStatus.getData();
        if (listener != null && dataBean != null) {
            listener.onForbidStatus(dataBean, isChat);
        }
    }

    private void onLoginResponse(String jsonString) {
        ImLiveLoginRes loginRes = JsonUtils.fromJson(jsonString, ImLiveLoginRes.class);
        int result = loginRes.getResult();
        // Result 0 is success; for example, a response with result 0 and userToken "abc" makes
        // every later request carry "abc".
        if (result == 0) {
            ImLiveLoginRes.DataBean dataBean = loginRes.getData();
            if (dataBean != null) {
                // Portrait URLs are rewritten before the listener sees the data.
                decodePortraits(dataBean);
                this.userToken = dataBean.getUserToken();
                if (listener != null) {
                    listener.onImLoginSuccess(dataBean);
                }
            }
            // login successful, launch the heartbeat stage
            heartbeat.start();
        } else {
            // do not reconnect
            stopped = true;

            if (listener != null) {
                // Only result codes 2, 3, 15 and 16 reach the listener, each with a fixed message;
                // any other nonzero result only stops reconnection.
                if (result == 2) {
                    listener.onLoginFailed(result, "参数错误");
                } else if (result == 3) {
                    listener.onLoginFailed(result, "直播间不存在");
                } else if (result == 15) {
                    listener.onLoginFailed(result, "签名错误");
                } else if (result == 16) {
                    listener.onLoginFailed(result, "partnerId不存在");
                }
            }
        }
    }

    // absolute urls
    private static void decodePortraits(ImLiveLoginRes.DataBean dataBean) {
        // Rewrites the user's portrait and the portrait of each history message through
        // NetUtils.toAbsoluteUrl; a null or empty history is skipped.
        dataBean.setPortrait(NetUtils.toAbsoluteUrl(dataBean.getPortrait()));
        List<ImLiveLoginRes.DataBean.MessageDataBean> messageDataList = dataBean.getMessageData();
        if (messageDataList != null && messageDataList.size() != 0) {
            for (ImLiveLoginRes.DataBean.MessageDataBean mdb : messageDataList) {
                mdb.setPortrait(NetUtils.toAbsoluteUrl(mdb.getPortrait()));
            }
        }
    }

    private void onHeartbeatResponse(String jsonString) {
        ImLiveHeartbeatRes heartbeatRes = JsonUtils.fromJson(jsonString, ImLiveHeartbeatRes.class);
        if (heartbeatRes.getResult() == 0) {
            // the heartbeat was acknowledged
            heartbeat.resetMissedCount();
        }
    }

    private void onSendMsgResponse(String jsonString) {
        ImLiveSendMsgRes res = JsonUtils.fromJson(jsonString, ImLiveSendMsgRes.class);
        if (listener == null || res == null) {
            return;
        }
        ImLiveSendMsgRes.DataBean dataBean = res.getData();
        // Success needs both result 0 and a data object; otherwise the failure callback gets the
        // result and possibly null data.
        if (res.getResult() == 0 && dataBean != null) {
            dataBean.setPortrait(NetUtils.toAbsoluteUrl(dataBean.getPortrait()));
            listener.onSendMsgSuccess(dataBean);
        } else {
            listener.onSendMsgFailed(res.getResult(), dataBean);
        }
    }

    private void onReceiveMsgNotify(String jsonString) {
        ImLiveReceiveMsgNotify res = JsonUtils.fromJson(jsonString, ImLiveReceiveMsgNotify.class);
        if (res == null) {
            return;
        }

        ImLiveReceiveMsgNotify.DataBean data = res.getData();
        if (listener != null && data != null) {
            // Portraits in incoming messages are made absolute, just as in the login history.
            data.setPortrait(NetUtils.toAbsoluteUrl(data.getPortrait()));
            listener.onReceiveMsgNotify(data);
        }
    }

    private void onChatRoomDissolve(String jsonString) {
        ImLiveChatRoomDissolveNotify chatRoomDissolve = JsonUtils.fromJson(jsonString, ImLiveChatRoomDissolveNotify.class);
        // A dissolve notice for another room is ignored; stopped is set only when a listener is
        // attached, and a missing data object throws and is logged.
        if (listener != null && chatRoomDissolve.getData().getLiveId() == liveId) {
            stopped = true;
            listener.onChatRoomDissolved();
        }
    }

    private void onUserBatchOffline(String jsonString) {
        ImLiveUserBatchOffline userBatchOffline = JsonUtils.fromJson(jsonString, ImLiveUserBatchOffline.class);
        ImLiveUserBatchOffline.DataBean dataBean = userBatchOffline.getData();
        if (listener != null
                && dataBean != null
                && dataBean.getLiveId() == liveId) {
            // Passes on only the count from the notice.
            listener.onUserBatchOffline(dataBean.getNumber());
        }
    }

    private void onUserInOut(String jsonString) {
        ImLiveUserInOutNotify userInOut = JsonUtils.fromJson(jsonString, ImLiveUserInOutNotify.class);
        ImLiveUserInOutNotify.DataBean dataBean = userInOut.getData();
        // Unlike dissolve and kick-out, this has no room id check.
        if (listener != null && dataBean != null) {
            listener.onUserInOutNotify(dataBean);
        }
    }

    private void onKickOut(String jsonString) {
        ImLiveKickOutNotify kickOutNotify = JsonUtils.fromJson(jsonString, ImLiveKickOutNotify.class);
        ImLiveKickOutNotify.DataBean dataBean = kickOutNotify.getData();
        if (listener != null
                && dataBean != null
                && dataBean.getLiveId() == liveId) {
            // The listener runs before stopped is set, so canConnect still returns true during
            // this callback.
            listener.onKickedOut();
            stopped = true;
        }
    }

    private void onKickOutByTeacher(String jsonString) {
        ImLiveKickOutNotifyByTeacher kotNotify = JsonUtils.fromJson(jsonString, ImLiveKickOutNotifyByTeacher.class);
        ImLiveKickOutNotifyByTeacher.DataBean dataBean = kotNotify.getData();
        // No room id is compared here; any teacher kick-out notice with data ends the session.
        if (listener != null && dataBean != null) {
            listener.onKickedOutByTeacher();
            stopped = true;
        }
    }

    private void onAnnouncement(String jsonString) {
        ImLiveAnnouncement imLiveAnnouncement = JsonUtils.fromJson(jsonString, ImLiveAnnouncement.class);
        ImLiveAnnouncement.DataBean imAnnouce = imLiveAnnouncement.getData();
        if (listener != null && imAnnouce != null) {
            listener.onAnnouncement(imAnnouce);
        }
    }

    @Override
    public final boolean canConnect() {
        // Adds this channel's stop conditions to the base checks, so reconnects from the
        // reconnector, state changes and network broadcasts are all blocked once stopped.
        return super.canConnect() && !stopped;
    }

    @Override
     final void dispatchStateChanged(WebSocketClient.State state) {
        // Called on the executor thread from onStateChanged, not on the main thread like the
        // message callbacks.
        if (listener != null) {
            listener.onStateChanged(state);
        }
    }

    public interface ImLiveListener {

        void onStateChanged(WebSocketClient.State state);

        void onImLoginSuccess(ImLiveLoginRes.DataBean data);

        void onLoginFailed(int result, String errorMsg);

        void onSendMsgSuccess(ImLiveSendMsgRes.DataBean data);

        void onSendMsgFailed(int result, ImLiveSendMsgRes.DataBean data);

        void onReceiveMsgNotify(ImLiveReceiveMsgNotify.DataBean data);

        void onChatRoomDissolved();

        void onUserBatchOffline(int number);

        void onUserInOutNotify(ImLiveUserInOutNotify.DataBean data);

        void onKickedOut();

        void onKickedOutByTeacher();

        void onAnnouncement(ImLiveAnnouncement.DataBean data);

        void onForbidStatus(ImLiveForbidStatus.DataBean data, boolean isMsgStatus);
    }

}
