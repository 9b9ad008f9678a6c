/*
 * Runs a live class session on top of the playback session. Once authorized, it opens a room
 * channel whose listener reacts to login, begin, end, error and count events. After a room login
 * that carries room info, it stores the launcher, switches playback to a pseudo login at the
 * room's watch position and opens an IM chat channel on the room's IM id. Status changes go to the
 * player through setLiveStatus. Every callback meant for app listeners is re-posted to handler and
 * checks the listener for null only when it runs. A new authorization closes the old room channel
 * and onReady closes both channels, so at most one of each is held.
 */
package com.melsanor.melsanor_live_sdk.room;

import android.content.Context;

import com.melsanor.melsanor_live_sdk.channel.ImLiveChannel;
import com.melsanor.melsanor_live_sdk.launch.LauncherBase;
import com.melsanor.melsanor_live_sdk.listener.OnLiveListener;
import com.melsanor.melsanor_live_sdk.report.ReportSender;
import com.melsanor.melsanor_live_sdk.utils.LiveNetEnv;
import com.melsanor.melsanor_live_sdk.websocket.WebSocketClient;
import com.melsanor.melsanor_live_sdk.websocket.packet.im.ImLiveAnnouncement;
import com.melsanor.melsanor_live_sdk.websocket.packet.im.ImLiveForbidStatus;
import com.melsanor.melsanor_live_sdk.websocket.packet.im.ImLiveLoginRes;
import com.melsanor.melsanor_live_sdk.websocket.packet.im.ImLiveReceiveMsgNotify;
import com.melsanor.melsanor_live_sdk.websocket.packet.im.ImLiveSendMsgRes;
import com.melsanor.melsanor_live_sdk.websocket.packet.im.base.ImLiveUserInOutNotify;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.BeginLive;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.ChangeCdnNotify;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.ContinueLive;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.EndLive;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Error;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.LoginRes;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PauseLive;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlatformInitParam;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PromoteNotify;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PseudoInitParam;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.RaffleNotify;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.RaffleResultNotify;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.RoomInfo;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.SuiTangKaoNotify;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.cluster.ClusterNty;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.question.QuestionBeginNotify;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.question.QuestionEndNotify;

import java.lang.ref.WeakReference;

/**
 * 直播客户端
 */

public final class LiveSession extends PlaybackSession {
    private static final long DELAY_MS = 20;
    /**
     * Created in onAuthorized and closed by initReporter, which runs before each new one is built
     * and again in onReady.
     */
    private com.melsanor.melsanor_live_sdk.channel.LiveRoomChannel roomChannel;
    /**
     * Opened by startChat after a room login and null until then, so sendMessage and
     * sendMessageWithType do nothing before it exists.
     */
    private com.melsanor.melsanor_live_sdk.channel.ImLiveChannel chatChannel;
    private OnLiveListener liveListener;
    /**
     * Launcher cast from the room login in applyRoomInfo, then passed to startPlayback whenever a
     * room event starts playback.
     */
    private PlatformInitParam platformParam;

    public LiveSession(WeakReference<Context> context, PlatformInitParam param) {
        super(context, param);
    }

    /**
     * The field is read inside posted runnables, so a listener swapped or cleared later also
     * affects callbacks already queued.
     */
    public final void setOnLiveListener(OnLiveListener listener) {
        liveListener = listener;
    }

    @Override
    final void onAuthorized(LauncherBase launcher) {
        initReporter();
        roomChannel = new com.melsanor.melsanor_live_sdk.channel.LiveRoomChannel(roomListener, contextRef.get(), launcher);
        roomChannel.registerNetworkReceiver();
    }

    @Override
    final void onReady() {
        // Closes the room channel and then the chat channel before the superclass releases the
        // record fetcher and playback channel.
        initReporter();
        bindContext();
        super.onReady();
    }

    @Override
    final void clearListeners() {
        super.clearListeners();
        // Runs after the superclass clears its listeners, so runnables still queued see null and
        // skip liveListener.
        liveListener = null;
    }

    /**
     * Closes and drops the current room channel, if any, so an old one is never left open beside a
     * new one.
     */
    private void initReporter() {
        if (roomChannel != null) {
            roomChannel.close();
            roomChannel = null;
        }
    }

    /**
     * Receives room channel events. Notices whose methods have empty bodies here are dropped.
     */
    private com.melsanor.melsanor_live_sdk.channel.LiveRoomChannel.LiveRoomListener roomListener = new com.melsanor.melsanor_live_sdk.channel.LiveRoomChannel.LiveRoomListener() {
        @Override
        public final void onLoginWithConfig(LoginRes loginRes, LauncherBase launcher) {
            // A login without room info stops here, so no chat channel is opened and playback is
            // not started.
            RoomInfo roomInfo = processLogin(loginRes, launcher);
            if (roomInfo == null)
                return;
            startChat(launcher, roomInfo.getiImId());
        }

        @Override
        public final void onLogin(LoginRes loginRes) {

        }

        @Override
        public final void onStateChanged(final WebSocketClient.State state) {
            // Posted to handler so the app listener runs on that thread and not on the channel's.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (liveListener != null)
                        liveListener.onVideoWebSocketStateChanged(state);
                }
            });
        }

        @Override
        public final void onLoginTimeout() {

        }

        @Override
        public final void onBeginLive(final BeginLive beginLive) {
            // Status 2 is also the value that makes processLogin start playback at login, so a
            // class that begins after the user joined starts playback here instead.
            setLiveStatus(2);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (liveListener != null)
                        liveListener.onBeginLive(beginLive);
                }
            });
            startPlayback(platformParam);
        }

        @Override
        public final void onPauseLive(PauseLive pauseLiveNotify) {

        }

        @Override
        public final void onContinueLive(ContinueLive resumeLiveNotify) {

        }

        @Override
        public final void onEndLive(final EndLive endLiveNotify) {
            // Reporting is enabled at once, while the end notice waits. With no player set,
            // neither the status nor the listener is updated.
            ReportSender.reportEnabled = true;
            if (player != null)
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setLiveStatus(4);
                        if (liveListener != null)
                            liveListener.onEndLive(endLiveNotify);
                    }
                }, player.getDuration2());
        }

        @Override
        public final void onErrorCode(final int errorCode) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (liveListener != null)
                        liveListener.onVideoKickOutNotify(errorCode);
                }
            });
        }

        @Override
        public final void onChangeCdn(ChangeCdnNotify changeCdnNotify) {

        }

        @Override
        public final void onPromote(PromoteNotify promoteNotify) {

        }

        @Override
        public final void onSuiTangKao(final SuiTangKaoNotify hereNotify) {
            // Delivery is timed against the player: the delay is the notice's sequence minus the
            // current position, so sequence 65000 and position 60000 give a 5000 ms wait. A
            // negative result, when playback is already past the sequence, is clamped to zero by
            // Handler and delivers at once. Without a player the notice is dropped.
            if (player != null) {
                long sequence = hereNotify.getlSequence();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (liveListener != null)
                            liveListener.onReceiveSuiTangKaoNotify(hereNotify);
                    }
                }, sequence - player.getCurrentPosition2());
            }
        }

        @Override
        public final void onOnlineCount(final int onlineCount) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (liveListener != null)
                        liveListener.onUserCountChange(onlineCount);
                }
            });
        }

        @Override
        public final void onError(final Error error) {
            // Status -1 is set before the error is posted to errorListener.
            setLiveStatus(-1);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (errorListener != null)
                        errorListener.onLiveError(error);
                }
            });
        }

        @Override
        public final void onClusterNty(ClusterNty notify) {

        }

        @Override
        public final void onRaffle(RaffleNotify raffleNotify) {

        }

        @Override
        public final void onRaffleResult(RaffleResultNotify raffleResultNotify) {

        }

        @Override
        public final void onQuestionBegin(QuestionBeginNotify beginNotify) {

        }

        @Override
        public final void onQuestionEnd(QuestionEndNotify endNotify) {

        }

        @Override
        public final void onClusterStatus(ClusterNty notify) {

        }
    };

    /**
     * Applies the room info from a login. It pushes the status, stores the launcher and a pseudo
     * init param built from the watch sequence and resource id, and starts playback only when the
     * status is 2. It returns null and does nothing if the login has no room info.
     */
    private RoomInfo processLogin(LoginRes loginRes, LauncherBase launcher) {
        RoomInfo roomInfo = loginRes.getRoomInfo();
        if (roomInfo == null)
            return null;
        setLiveStatus(roomInfo.getiStatus());
        // The launcher passed in must be a PlatformInitParam; any other launcher type throws
        // ClassCastException here.
        PlatformInitParam param = (PlatformInitParam) launcher;
        // Must run before startPlayback, because it sets platformParam and the init param that
        // makes PlaybackSession log in through loginPseudo.
        applyRoomInfo(param, roomInfo);
        if (roomInfo.getiStatus() == 2) {
            startPlayback(platformParam);
        }
        return roomInfo;
    }

    private void applyRoomInfo(PlatformInitParam param, RoomInfo roomInfo) {
        long resourceId = roomInfo.getiResourceId();
        long watchSequence = roomInfo.getlWatchSequence();
        platformParam = param;
        setInitParam(new PseudoInitParam(watchSequence, resourceId));
    }

    private void setLiveStatus(int status) {
        if (player != null)
            player.seekTo2(status);
    }

    /**
     * Closes any previous chat channel before connecting a new one for chatId against the IM
     * socket URL from LiveNetEnv, so a repeated call replaces the chat connection.
     */
    final void startChat(LauncherBase launcher, long chatId) {
        bindContext();
        chatChannel = new com.melsanor.melsanor_live_sdk.channel.ImLiveChannel(chatListener, contextRef.get(), LiveNetEnv.getImWsUrl(), launcher, chatId);
        chatChannel.connect();
    }

    /**
     * Closes and drops the chat channel. Sends after this are skipped without error until
     * startChat runs again.
     */
    private void bindContext() {
        if (chatChannel != null) {
            chatChannel.close();
            chatChannel = null;
        }
    }

    public final void sendMessage(String message) {
        if (chatChannel != null) {
            chatChannel.sendMessage(message);
        }
    }

    public final void sendMessageWithType(String message, int type) {
        if (chatChannel != null) {
            chatChannel.sendMessage(message, type);
        }
    }

    /**
     * Relays IM channel events on handler's thread: socket state goes to liveListener and
     * everything else to imListener. onAnnouncement is dropped.
     */
    private ImLiveChannel.ImLiveListener chatListener = new ImLiveChannel.ImLiveListener() {
        @Override
        public void onStateChanged(final WebSocketClient.State state) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (liveListener != null)
                        liveListener.onImWebSocketStateChanged(state);
                }
            });
        }

        @Override
        public void onSendMsgSuccess(final ImLiveSendMsgRes.DataBean dataBean) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (imListener != null)
                        imListener.onSendMsgSuccess(dataBean);
                }
            });
        }

        @Override
        public void onSendMsgFailed(final int code, final ImLiveSendMsgRes.DataBean dataBean) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (imListener != null)
                        imListener.onSendMsgFailed(code, dataBean);
                }
            });
        }

        @Override
        public void onImLoginSuccess(final ImLiveLoginRes.DataBean dataBean) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (imListener != null)
                        imListener.onImLoginSuccess(dataBean);
                }
            });
        }

        @Override
        public void onLoginFailed(final int code, final String msg) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (imListener != null)
                        imListener.onImLoginFailed(code, msg);
                }
            });
        }

        @Override
        public void onReceiveMsgNotify(final ImLiveReceiveMsgNotify.DataBean dataBean) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (imListener != null)
                        imListener.onReceiveMsgNotify(dataBean);
                }
            });
        }

        @Override
        public void onChatRoomDissolved() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (imListener != null)
                        imListener.onChatRoomDissolve();
                }
            });
        }

        @Override
        public void onUserBatchOffline(final int userId) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (imListener != null)
                        imListener.onUserBatchOffline(userId);
                }
            });
        }

        @Override
        public void onUserInOutNotify(final ImLiveUserInOutNotify.DataBean dataBean) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (imListener != null)
                        imListener.onUserInOutNotify(dataBean);
                }
            });
        }

        // Code passed to onImKickOutNotify for a plain kick, so the app can tell it apart from
        // KICKED_OUT_BY_TEACHER (2) sent by onKickedOutByTeacher.
        public static final int KICKED_OUT = 1;

        @Override
        public void onAnnouncement(ImLiveAnnouncement.DataBean dataBean) {

        }

        @Override
        public void onKickedOut() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (imListener != null)
                        imListener.onImKickOutNotify(KICKED_OUT);
                }
            });
        }

        public static final int KICKED_OUT_BY_TEACHER = 2;

        @Override
        public void onKickedOutByTeacher() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (imListener != null)
                        imListener.onImKickOutNotify(KICKED_OUT_BY_TEACHER);
                }
            });
        }

        @Override
        public void onForbidStatus(final ImLiveForbidStatus.DataBean dataBean, final boolean isForbiddenAll) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (imListener != null)
                        imListener.onForbidStatusNotify(dataBean, isForbiddenAll);
                }
            });
        }
    };
}
