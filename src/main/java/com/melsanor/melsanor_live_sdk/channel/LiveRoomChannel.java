/*
 * Runs a live-room session over a WebSocket. On connect it sends either a login packet or a
 * platform-init packet, chosen by the launch mode. Each incoming JSON frame is parsed into a
 * ClientMsgBody and routed by its type code to a handler, which decodes the inner payload and
 * calls the LiveRoomListener. Outgoing packets are serialized on the inherited executor. After
 * each connect, a Handler schedules a delayed login check, which reconnects up to twice before
 * reporting a timeout. The stopped flag, read by canConnect, is how login failures, server errors
 * and end of live block further connects.
 */
package com.melsanor.melsanor_live_sdk.channel;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.melsanor.melsanor_live_sdk.courseware.CoursewareMessageHandler;
import com.melsanor.melsanor_live_sdk.launch.LauncherBase;
import com.melsanor.melsanor_live_sdk.launch.LauncherMode;
import com.melsanor.melsanor_live_sdk.launch.TokenLaunch;
import com.melsanor.melsanor_live_sdk.report.ReportSender;
import com.melsanor.melsanor_live_sdk.utils.AppLog;
import com.melsanor.melsanor_live_sdk.utils.JsonUtils;
import com.melsanor.melsanor_live_sdk.utils.LiveNetEnv;
import com.melsanor.melsanor_live_sdk.websocket.WebSocketClient;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.BeginLive;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.ChangeCdnNotify;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.ClientMsgBody;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.ContinueLive;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.EndLive;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Error;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.HeartBeat;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.LoginReq;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.LoginRes;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PauseLive;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlatformInitParam;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PromoteNotify;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.RaffleNotify;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.RaffleResultNotify;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.SuiTangKaoNotify;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.cluster.ClusterNty;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.question.QuestionAnswer;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.question.QuestionBeginNotify;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.question.QuestionEndNotify;

import java.util.Date;

public class LiveRoomChannel extends WebSocketChannel {

    private final String tag = LiveRoomChannel.class.getSimpleName();
    /**
     * Counts login-check reconnects. It is reset to 0 when a check finds the login done, or when
     * the retry limit ends in a timeout.
     */
    private int retryCount = 0;
    /**
     * Trace from a first connect: check 1 finds 0 < 2 and reconnects (count 1), check 2 reconnects
     * (count 2), and check 3 fails the test and reports onLoginTimeout.
     */
    private static final long MAX_RETRIES = 2;
    /**
     * Time between arming a login check and running it.
     */
    private static final long RETRY_DELAY_MS = 5000L;
    /**
     * The single message code used both to schedule and to cancel login checks, so removeMessages
     * clears every pending check at once.
     */
    private static final int RETRY_MESSAGE = 100;
    /**
     * Passed unchanged to the base constructor.
     */
    private static final long TIMEOUT_SECONDS = 30;
    private LiveRoomListener listener;
    private LauncherBase launchConfig;
    /**
     * When true, canConnect returns false whatever the base class allows.
     */
    private boolean stopped;
    /**
     * Set by any login response, whatever its code, and read by the delayed login check.
     */
    private boolean loggedIn;
    private ReportSender reporter;
    private CoursewareMessageHandler courseware;
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds this
     * channel, so checks run on that thread.
     */
    private Handler retryHandler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
            // A login response has arrived, so pending checks are cleared and no new one is armed.
            if (loggedIn) {
                retryCount = 0;
                cancelRetry();
            } else {
                // Every check after the first sends a report before deciding whether to retry.
                if (retryCount > 0) {
                    reporter.reportMessage("");
                }
                // registerNetworkReceiver reconnects and arms the next check, which keeps the
                // chain going.
                if (retryCount < MAX_RETRIES) {
                    registerNetworkReceiver();
                    retryCount++;
                    AppLog.logDebugAll("登录超时重试，第" + retryCount + "次");
                } else if (listener != null) {
                    retryCount = 0;
                    LiveRoomChannel.this.disconnect();
                    listener.onLoginTimeout();
                }
            }
        }
    };


    /**
     * Builds the channel and picks the socket host before any connect happens.
     */
    public LiveRoomChannel(LiveRoomListener listener, Context context, LauncherBase launchConfig) {
        super(context, TIMEOUT_SECONDS);
        this.listener = listener;
        this.launchConfig = launchConfig;
        // INNER_TOKEN mode uses the token as the host and requires the config to be a TokenLaunch,
        // or the cast throws. All other modes use the environment's WebSocket URL.
        String host = launchConfig.getMode() == LauncherMode.INNER_TOKEN ? ((TokenLaunch)launchConfig).getToken() : LiveNetEnv.getLiveWsUrl();
        setHost2(host);
        reporter = new ReportSender();
        courseware = new CoursewareMessageHandler(context, PlayType.LIVE);
    }

    @SuppressWarnings("unused")
    private void setLaunchConfig(LauncherBase launchConfig) {
        this.launchConfig = launchConfig;
        String host = launchConfig.getMode() == LauncherMode.INNER_TOKEN ? ((TokenLaunch)launchConfig).getToken() : LiveNetEnv.getLiveWsUrl();
        setHost2(host);
        reporter = new ReportSender();
    }

    @Override
    final void sendPacket(Object body) {
        ClientMsgBody clientMsgBody = (ClientMsgBody) body;
        sendBody(clientMsgBody);
    }

    @Override
    public final void onConnected() {
        if (launchConfig.getMode() == LauncherMode.INNER_TOKEN) {
            TokenLaunch launch = (TokenLaunch)launchConfig;
            LoginReq loginReq = new LoginReq(launch.getSecret());
            ClientMsgBody body = new ClientMsgBody(9, JsonUtils.toJson(loginReq));
            sendBody(body);
        } else {
            PlatformInitParam config = (PlatformInitParam)launchConfig;
            String json = JsonUtils.toJsonWithType(config, PlatformInitParam.class);
            ClientMsgBody body = new ClientMsgBody(23, json);
            sendBody(body);
        }
    }

    @Override
    public final void sendHeartbeat() {
        HeartBeat heartBeat = HeartBeat.builder()
                .withLTimestamp(new Date().getTime())
                .withIUserCount(0)
                .build();
        ClientMsgBody body = new ClientMsgBody(3, JsonUtils.toJson(heartBeat));
        sendBody(body);
    }

    /**
     * Wraps the answer with the local send time as type 30.
     */
    public final void sendQuestionAnswer(final String answer) {
        final QuestionAnswer questionAnswer = new QuestionAnswer(System.currentTimeMillis(), answer);
        final ClientMsgBody body = new ClientMsgBody(30, JsonUtils.toJson(questionAnswer));
        sendBody(body);
    }

    /**
     * The inner payload is already a JSON string, so the whole body is serialized again and the
     * payload travels as a string field inside the frame.
     */
    private void sendBody(final ClientMsgBody body) {
        // When isExecutorDown is true the packet is dropped silently instead of being queued.
        if (isExecutorDown()) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The connection is checked again on the executor thread when the task runs. A
                // packet queued just before a disconnect is dropped rather than sent.
                if (!isConnected()) {
                    return;
                }
                String frame = JsonUtils.toJson(body);
                client.send(frame);
            }
        });
    }

    /**
     * Connects, then marks the session as not logged in and stopped. stopped stays true until a
     * login response clears it, so canConnect returns false in the meantime. Finally it arms the
     * delayed login check.
     */
    public final void registerNetworkReceiver() {
        super.connect();
        loggedIn = false;
        stopped = true;
        Message msg = Message.obtain();
        msg.what = RETRY_MESSAGE;
        retryHandler.sendMessageDelayed(msg, RETRY_DELAY_MS);
    }

    /**
     * Only arms another delayed login check, exactly as at the end of registerNetworkReceiver. It
     * does not connect.
     */
    private void shutdownExecutor() {
        Message msg = Message.obtain();
        msg.what = RETRY_MESSAGE;
        retryHandler.sendMessageDelayed(msg, RETRY_DELAY_MS);
    }

    private void cancelRetry() {
        retryHandler.removeMessages(RETRY_MESSAGE);
    }

    @Override
    public final void dispatchStateChanged(WebSocketClient.State state) {
        if (listener != null) {
            listener.onStateChanged(state);
        }
    }

    @Override
    public final void handleMessage2(String text) {
        ClientMsgBody clientMsgBody = null;
        try {
            clientMsgBody = JsonUtils.fromJson(text, ClientMsgBody.class);
        } catch (Exception e) {
            AppLog.logErrorTag(tag, e);
        } finally {
            // Always dispatched; a failed parse reaches the dispatcher as null
            dispatchBody(clientMsgBody);
        }
    }

    /**
     * Each known type code goes to exactly one handler. Every parsed message, including unknown
     * types, is then also passed to the courseware handler. For example, type 10005 runs
     * handleHeartBeat and then courseware.handleMessage(10005, payload).
     */
    private void dispatchBody(ClientMsgBody clientMsgBody) {
        if (clientMsgBody == null) {
            AppLog.logErrorTag(this.tag, "clientMsgBody is null");
            return;
        }
        // An exception from any handler, such as a null payload dereference, is caught and logged
        // here. The courseware call is then skipped for that message.
        try {
            int passType = clientMsgBody.geteType();
            String passBytes = clientMsgBody.getBytes();
            if (passType == 10001) {
                handleLoginText(passBytes);
            } else if (passType == 10003) {
                handleBeginLive(passBytes);
            } else if (passType == 10004) {
                handleEndLive(passBytes);
            } else if (passType == 10005) {
                handleHeartBeat(passBytes);
            } else if (passType == 10010) {
                handleError(passBytes);
            } else if (passType == 10015) {
                handleCdnChange(passBytes);
            } else if (passType == 10016) {
                handlePauseLive(passBytes);
            } else if (passType == 10017) {
                handleContinueLive(passBytes);
            } else if (passType == 10018) {
                handleSuiTangKao(passBytes);
            } else if (passType == 10026) {
                handlePromote(passBytes);
            } else if (passType == 10027) {
                handleRaffle(passBytes);
            } else if (passType == 10028) {
                handleRaffleResult(passBytes);
            } else if (passType == 10032) {
                handleClusterNty(passBytes);
            } else if (passType == 10033) {
                handleClusterStatus(passBytes);
            } else if (passType == 10040) {
                handleQuestionBegin(passBytes);
            } else if (passType == 10042) {
                handleQuestionEnd(passBytes);
            }
            courseware.handleMessage(passType, passBytes);
        } catch (Exception e) {
            AppLog.logErrorTag(this.tag, e);
        }
    }

    /**
     * loggedIn is set before the code is checked, so even a failed login stops the retry checks.
     * With no listener, only the two flags change and the heartbeat is not started.
     */
    private void handleLoginText(String passBytes) {
        loggedIn = true;
        stopped = false;
        LoginRes loginRes = JsonUtils.fromJson(passBytes, LoginRes.class);
        if (listener != null) {
            // Code 0 means success. The callback is chosen by launch mode, and the heartbeat
            // starts only after a successful login.
            if (loginRes.getiCode() == 0) {
                if (launchConfig.getMode() == LauncherMode.INNER_TOKEN) {
                    listener.onLogin(loginRes);
                } else {
                    listener.onLoginWithConfig(loginRes, launchConfig);
                }
                heartbeat.start();
            } else {
                // Any nonzero code blocks further connects before the error is reported.
                stopped = true;
                handleLoginResult(loginRes);
            }
        }
    }

    /**
     * Maps a failed login code to an Error whose third value is 2 only for 40003 and 1 otherwise.
     * For example, 40004 gives Error(message, 40004, 1), and unlisted codes fall to the generic
     * failure. The caller guarantees a non-null listener.
     */
    private void handleLoginResult(LoginRes loginRes) {
        if (loginRes.getiCode() == 2) {
            listener.onError(new Error("直播房间未发现", loginRes.getiCode(), 1));
        } else if (loginRes.getiCode() == 40003) {
            listener.onError(new Error("直播内部服务错误", loginRes.getiCode(), 2));
        } else if (loginRes.getiCode() == 40004) {
            listener.onError(new Error("直播token过期，请退出重进", loginRes.getiCode(), 1));
        } else if (loginRes.getiCode() == 40007) {
            listener.onError(new Error("第三方签名校验错误", loginRes.getiCode(), 1));
        } else if (loginRes.getiCode() == 40008) {
            listener.onError(new Error("第三方合作方id不存在", loginRes.getiCode(), 1));
        } else {
            listener.onError(new Error("直播登录失败", loginRes.getiCode(), 1));
        }
    }

    private void handleBeginLive(String passBytes) {
        BeginLive beginLive = JsonUtils.fromJson(passBytes, BeginLive.class);
        if (listener != null) {
            listener.onBeginLive(beginLive);
        }
    }

    /**
     * After notifying the listener it sets stopped, disconnects and resets the reconnector, so the
     * session does not come back on its own.
     */
    private void handleEndLive(String passBytes) {
        EndLive endLiveRes = JsonUtils.fromJson(passBytes, EndLive.class);
        if (listener != null) {
            listener.onEndLive(endLiveRes);
        }
        stopped = true;
        disconnect();
        reconnector.resetAndStop();
    }

    private void handlePauseLive(String passBytes) {
        PauseLive pauseLive = JsonUtils.fromJson(passBytes, PauseLive.class);
        if (listener != null) {
            listener.onPauseLive(pauseLive);
        }
    }

    private void handleContinueLive(String passBytes) {
        ContinueLive continueLive = JsonUtils.fromJson(passBytes, ContinueLive.class);
        if (listener != null) {
            listener.onContinueLive(continueLive);
        }
    }

    private void handleCdnChange(String passBytes) {
        ChangeCdnNotify changeCdnNotify = JsonUtils.fromJson(passBytes, ChangeCdnNotify.class);
        if (listener != null) {
            listener.onChangeCdn(changeCdnNotify);
        }
    }

    /**
     * The missed-heartbeat count is reset before the listener is called. A null payload throws on
     * getiUserCount only after the reset, and dispatchBody catches that.
     */
    private void handleHeartBeat(String passBytes) {
        HeartBeat heartBeat = JsonUtils.fromJson(passBytes, HeartBeat.class);
        heartbeat.resetMissedCount();
        if (listener != null) {
            listener.onOnlineCount(heartBeat.getiUserCount());
        }
    }

    /**
     * This handler and the ones below it drop a null payload silently. The earlier handlers do not
     * check for null.
     */
    private void handleSuiTangKao(String passBytes) {
        SuiTangKaoNotify suiTangKaoNotify = JsonUtils.fromJson(passBytes, SuiTangKaoNotify.class);
        if (suiTangKaoNotify != null && listener != null) {
            listener.onSuiTangKao(suiTangKaoNotify);
        }
    }

    private void handlePromote(String passBytes) {
        PromoteNotify promoteNotify = JsonUtils.fromJson(passBytes, PromoteNotify.class);
        if (promoteNotify != null && listener != null) {
            listener.onPromote(promoteNotify);
        }
    }

    private void handleRaffle(String passBytes) {
        RaffleNotify raffleNotify = JsonUtils.fromJson(passBytes, RaffleNotify.class);
        if (raffleNotify != null && listener != null) {
            listener.onRaffle(raffleNotify);
        }
    }

    private void handleRaffleResult(String passBytes) {
        RaffleResultNotify resultNotify = JsonUtils.fromJson(passBytes, RaffleResultNotify.class);
        if (resultNotify != null && listener != null) {
            listener.onRaffleResult(resultNotify);
        }
    }

    private void handleQuestionBegin(String passBytes) {
        QuestionBeginNotify notify = JsonUtils.fromJson(passBytes, QuestionBeginNotify.class);
        if (notify != null && listener != null) {
            listener.onQuestionBegin(notify);
        }
    }

    private void handleQuestionEnd(String passBytes) {
        QuestionEndNotify notify = JsonUtils.fromJson(passBytes, QuestionEndNotify.class);
        if (notify != null && listener != null) {
            listener.onQuestionEnd(notify);
        }
    }

    private void handleClusterNty(String passBytes) {
        ClusterNty clusterNty = JsonUtils.fromJson(passBytes, ClusterNty.class);
        if (clusterNty != null && listener != null) {
            listener.onClusterNty(clusterNty);
        }
    }

    /**
     * Uses the same ClusterNty payload type as type 10032 but reports through onClusterStatus.
     */
    private void handleClusterStatus(String passBytes) {
        ClusterNty notify = JsonUtils.fromJson(passBytes, ClusterNty.class);
        if (notify != null && listener != null) {
            listener.onClusterStatus(notify);
        }
    }

    /**
     * Codes 10008 and 10034 reach the listener as a bare number. Any other code gets the full
     * Error.
     */
    private void handleError(String passBytes) {
        Error error = JsonUtils.fromJson(passBytes, Error.class);
        if (listener != null) {
            if (error.getiCode() == 10008 || error.getiCode() == 10034) {
                listener.onErrorCode(error.getiCode());
            } else {
                listener.onError(error);
            }
        }
        // Every branch sets stopped. Operation 1 also resets the reconnector, and operation 3
        // additionally disconnects first. Operation 2 and unknown values only block future
        // connects and leave the current socket open.
        switch (error.getOperation()) {
            case 1:
                stopped = true;
                reconnector.resetAndStop();
                break;
            case 2:
                stopped = true;
                break;
            case 3:
                stopped = true;
                disconnect();
                reconnector.resetAndStop();
                break;
            default:
                stopped = true;
                break;
        }
    }

    /**
     * Callbacks the caller implements. handleError splits errors between onError and onErrorCode
     * by code.
     */
    public interface LiveRoomListener {
        void onBeginLive(BeginLive res);

        void onChangeCdn(ChangeCdnNotify res);

        void onContinueLive(ContinueLive res);

        void onEndLive(EndLive res);

        void onError(Error error);

        void onErrorCode(int errCode);

        void onLogin(LoginRes res);

        void onLoginTimeout();

        void onLoginWithConfig(LoginRes res, LauncherBase launchConfig);

        void onOnlineCount(int count);

        void onPauseLive(PauseLive res);

        void onPromote(PromoteNotify res);

        void onRaffle(RaffleNotify res);

        void onRaffleResult(RaffleResultNotify res);

        void onStateChanged(WebSocketClient.State state);

        void onSuiTangKao(SuiTangKaoNotify res);

        void onClusterNty(ClusterNty clusterNty);

        void onQuestionBegin(QuestionBeginNotify res);

        void onQuestionEnd(QuestionEndNotify res);

        void onClusterStatus(ClusterNty notify);
    }

    @Override
    public final boolean canConnect() {
        return super.canConnect() && !stopped;
    }

    @Override
    public final void close() {
        listener = null;
        cancelRetry();
        loggedIn = false;
        super.close();
    }

    // Dispatches a payload by type without passing it on to the courseware handler
    private void dispatchByType(int passType, String passBytes) {
        // Routes the same set of type codes as dispatchBody, in a different order. There is no
        // try/catch here, so a handler exception propagates to the caller.
        if (passType == 10001) {
            handleLoginText(passBytes);
        } else if (passType == 10010) {
            handleError(passBytes);
        } else if (passType == 10040) {
            handleQuestionBegin(passBytes);
        } else if (passType == 10042) {
            handleQuestionEnd(passBytes);
        } else if (passType == 10032) {
            handleClusterNty(passBytes);
        } else if (passType == 10033) {
            handleClusterStatus(passBytes);
        } else if (passType == 10003) {
            handleBeginLive(passBytes);
        } else if (passType == 10004) {
            handleEndLive(passBytes);
        } else if (passType == 10005) {
            handleHeartBeat(passBytes);
        } else if (passType == 10015) {
            handleCdnChange(passBytes);
        } else if (passType == 10016) {
            handlePauseLive(passBytes);
        } else if (passType == 10017) {
            handleContinueLive(passBytes);
        } else if (passType == 10018) {
            handleSuiTangKao(passBytes);
        } else if (passType == 10026) {
            handlePromote(passBytes);
        } else if (passType == 10027) {
            handleRaffle(passBytes);
        } else if (passType == 10028) {
            handleRaffleResult(passBytes);
        }
    }
}
