/*
 * Runs a live classroom session on top of BaseLiveClient. Once authorized it opens a
 * LiveRoomChannel, and after a successful room login it also opens an ImLiveChannel for chat. Room
 * events from the channel callback become messages on handler2. Several of them are delayed by the
 * gap between the event's sequence time and the player's current position, so they surface in step
 * with the video. The handler then updates the live status through setLiveStatus and calls the
 * matching listener, while IM events are posted through the inherited handler to imListener.
 * userId and token from the latest login are kept for raffle winner checks and for showing
 * promotes.
 */
package com.melsanor.melsanor_live_sdk.room;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.melsanor.melsanor_live_sdk.R;
import com.melsanor.melsanor_live_sdk.channel.ImLiveChannel;
import com.melsanor.melsanor_live_sdk.channel.LiveRoomChannel;
import com.melsanor.melsanor_live_sdk.launch.LauncherBase;
import com.melsanor.melsanor_live_sdk.listener.OnAuthListener;
import com.melsanor.melsanor_live_sdk.listener.OnClusterListener;
import com.melsanor.melsanor_live_sdk.listener.OnLiveListener;
import com.melsanor.melsanor_live_sdk.listener.OnQuestionListener;
import com.melsanor.melsanor_live_sdk.listener.OnRaffleListener;
import com.melsanor.melsanor_live_sdk.listener.PromotesListener;
import com.melsanor.melsanor_live_sdk.report.ReportSender;
import com.melsanor.melsanor_live_sdk.utils.LiveNetEnv;
import com.melsanor.melsanor_live_sdk.utils.NetUtils;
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
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.LoginRes;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Page;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PauseLive;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlatformInitParam;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlayUrlInfo;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Promote;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PromoteNotify;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.RaffleNotify;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.RaffleResult;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.RaffleResultNotify;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.RoomInfo;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.SuiTangKaoNotify;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.cluster.ClusterNty;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.question.QuestionBeginNotify;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.question.QuestionEndNotify;
import com.melsanor.melsanor_live_sdk.widget.PptTopLayer;

import java.lang.ref.WeakReference;

/**
 * Also implements PromotesListenable, so a promote listener can be set through that interface as
 * well as directly.
 */
public final class LiveRoom extends BaseLiveClient implements PromotesListenable {
    private static final long SEEK_DELAY_MS = 20;//跳转时延迟
    /**
     * Session token from the latest room login, read when a promote is handed to
     * player.showPromote.
     */
    private String token;
    private LiveRoomChannel roomChannel;
    private ImLiveChannel imChannel;
    private OnLiveListener liveListener;
    private PromotesListener promotesListener;
    /**
     * User id from the latest room login, 0 until then, compared against raffle winner lists.
     */
    private int userId;
    /**
     * Set as soon as a pause notice arrives and cleared by a handled continue; the delayed pause
     * message is dropped if this is false by the time it runs.
     */
    private boolean paused;

    //中奖监听
    private OnRaffleListener raffleListener;
    //问答监听
    private OnQuestionListener questionListener;
    //集群监听
    private OnClusterListener clusterListener;
    /**
     * Set only by the key-based constructor and used by the appKey form of startImChannel; the
     * PlatformInitParam constructor leaves it null.
     */
    private String appKey;

    public LiveRoom(WeakReference<Context> context, String key, String user, String pwd, boolean debug,
                    OnAuthListener listener) {
        super(context, key, user, pwd, debug, true, listener);
        this.appKey = key;
    }

    public LiveRoom(WeakReference<Context> context, PlatformInitParam param) {
        super(context, param);
    }

    public void setOnLiveListener(OnLiveListener liveListener) {
        this.liveListener = liveListener;
    }

    @Override
    public void setPromotesListener(PromotesListener listener) {
        this.promotesListener = listener;
    }

    public void setOnRaffleListener(OnRaffleListener raffleListener) {
        this.raffleListener = raffleListener;
    }

    public void setOnQuestionListener(OnQuestionListener questionListener) {
        this.questionListener = questionListener;
    }

    public void setOnClusterListener(OnClusterListener clusterListener) {
        this.clusterListener = clusterListener;
    }

    /**
     * 问答答案
     *
     * @param message
     */
    public void sendRoomMessage(String message) {
        // No-op until onAuthorized has created the room channel, and again after bindContext has
        // closed it.
        if (roomChannel != null)
            roomChannel.sendQuestionAnswer(message);
    }

    @Override
    final void onAuthorized(LauncherBase launch) {
        //授权成功，初始化数据
        bindContext();
        // 启动roomChannel
        roomChannel = new LiveRoomChannel(roomCallback, contextRef.get(), launch);
        roomChannel.registerNetworkReceiver();
    }

    @Override
    final void onReady() {
        // Cancels every queued room event, delayed ones included, then closes the room channel and
        // the IM channel.
        initReporter();
        bindContext();

        //关闭im
        closeImChannel();
    }

    private void initReporter() {
        //清除handler中旧的消息
        for (int i = 0; i < MSG_COUNT; i++) {
            // The what codes 0 to MSG_COUNT-1 cover every MSG_ constant, so promotes, raffles or
            // end notices queued earlier never fire after this; Runnables posted to the inherited
            // handler are not touched.
            handler2.removeMessages(i);
        }
    }

    private void bindContext() {

        // Nulling the field makes sendRoomMessage a no-op until onAuthorized builds a new channel.
        if (roomChannel != null) {
            roomChannel.close();
            roomChannel = null;
        }

    }

    @Override
    final void clearListeners() {
        // Drops the live and promote listeners on top of what the base clears; the raffle,
        // question and cluster listeners stay set.
        super.clearListeners();
        liveListener = null;
        promotesListener = null;
    }

    private static final int MSG_WS_STATE = 1;
    private static final int MSG_BEGIN_LIVE = 2;
    private static final int MSG_END_LIVE = 3;
    private static final int MSG_PAUSE_LIVE = 4;
    private static final int MSG_CONTINUE_LIVE = 5;
    private static final int MSG_KICK_OUT = 6;//被踢出直播间
    private static final int MSG_SUITANGKAO = 7;//随堂考
    private static final int MSG_USER_COUNT = 8;//在线人数
    private static final int MSG_PROMOTE = 9;//推题
    private static final int MSG_ERROR = 10;//错误提示
    private static final int MSG_RAFFLE_BEGIN = 11;//抽奖开始
    private static final int MSG_RAFFLE_RESULT = 12;//抽奖结果
    private static final int MSG_QUESTION_BEGIN = 13;//问答开始
    private static final int MSG_QUESTION_END = 14;//问答结束
    private static final int MSG_ENTER_CLUSTER = 15;//请求进入集群
    private static final int MSG_LEAVE_CLUSTER = 16;//请求离开集群
    /**
     * One past the highest code; initReporter loops up to it, so a new code must stay below it or
     * it must be raised.
     */
    private static final int MSG_COUNT = 17;

    private void postMessage(int what, Object object) {
        // The message is obtained from the pool with handler2 as its target and delivered without
        // delay.
        handler2.sendMessage(Message.obtain(handler2, what, object));
    }

    private void postMessageDelayed(int what, Object object, long delay) {
        // Android treats a negative delay as zero, so an event whose sequence time is already
        // behind the player is delivered at once.
        handler2.sendMessageDelayed(Message.obtain(handler2, what, object), delay);
    }

    /**
     * Built without an explicit Looper, so it binds to the Looper of the thread constructing
     * LiveRoom, and every room listener call below runs on that thread whatever thread the channel
     * calls back on.
     */
    private Handler handler2 = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Object object = msg.obj;
            //连接状态变化
            if (msg.what == MSG_WS_STATE) {
                WebSocketClient.State state = (WebSocketClient.State) object;
                // Losing the socket resets the status to 0 before listeners hear of the new state;
                // other states leave the status alone.
                if (state == WebSocketClient.State.CLOSED || state == WebSocketClient.State.FAIL) {
                    setLiveStatus(0);
                }
                if (liveListener != null)
                    liveListener.onVideoWebSocketStateChanged(state);
                // 上课开始
            } else if (msg.what == MSG_BEGIN_LIVE) {
                setLiveStatus(2);
                if (liveListener != null)
                    liveListener.onBeginLive((BeginLive) object);
                // 上课结束
            } else if (msg.what == MSG_END_LIVE) {
                setLiveStatus(4);
                if (liveListener != null)
                    liveListener.onEndLive((EndLive) object);
                // 课程暂停
            } else if (msg.what == MSG_PAUSE_LIVE) {
                // Drops a stale pause: if a continue was handled while this pause was still
                // waiting, neither status nor listener changes. Example: a pause posted with a
                // 3000 ms delay and a continue handled at 500 ms means the pause at 3000 ms is
                // ignored.
                if (!paused)
                    return true;
                setLiveStatus(3);
                if (liveListener != null)
                    liveListener.onPauseLive((PauseLive) object);
                // 课程继续
            } else if (msg.what == MSG_CONTINUE_LIVE) {
                setLiveStatus(2);
                if (liveListener != null) {
                    liveListener.onContinueLive((ContinueLive) object);
                    // paused is cleared only when a live listener is set; without one, a pause
                    // still waiting in the queue applies after this continue.
                    paused = false;
                }
                //被踢出直播间
            } else if (msg.what == MSG_KICK_OUT) {
                // Kick-out and online count carry their int in arg1, not in obj.
                if (liveListener != null)
                    liveListener.onVideoKickOutNotify(msg.arg1);
                //随堂考
            } else if (msg.what == MSG_SUITANGKAO) {
                if (liveListener != null)
                    liveListener.onReceiveSuiTangKaoNotify((SuiTangKaoNotify) object);
                //在线人数
            } else if (msg.what == MSG_USER_COUNT) {
                if (liveListener != null)
                    liveListener.onUserCountChange(msg.arg1);
                //推题
            } else if (msg.what == MSG_PROMOTE) {
                // Built in onPromote from the notice's operate, sequence and data.
                Promote promote = (Promote) object;
                if (promotesListener != null)
                    promotesListener.onLivePromotesNotify(promote);
                // token and userId are read when the message runs, so they reflect the latest
                // login rather than the one current when the promote arrived.
                if (player != null)
                    player.showPromote(promote, token, userId);
                //错误提示
            } else if (msg.what == MSG_ERROR) {
                // Any channel error sets status -1 before the error listener is called.
                setLiveStatus(-1);
                if (errorListener != null)
                    errorListener.onLiveError((com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Error) object);
                //抽奖开始
            } else if (msg.what == MSG_RAFFLE_BEGIN) {
                if (raffleListener != null)
                    raffleListener.onRaffleBeginNotify((RaffleNotify) object);
                //抽奖结果
            } else if (msg.what == MSG_RAFFLE_RESULT) {
                // Carries this user's win flag computed in onRaffleResult, not the raw winner
                // list.
                if (raffleListener != null)
                    raffleListener.onRaffleResultNotify((RaffleResult) object);
                //问答开始
            } else if (msg.what == MSG_QUESTION_BEGIN) {
                if (questionListener != null)
                    questionListener.onQuestionBeginNotify((QuestionBeginNotify) object);
                //问答结束
            } else if (msg.what == MSG_QUESTION_END) {
                if (questionListener != null)
                    questionListener.onQuestionEndNotify((QuestionEndNotify) object);
                //请求进入集群
            } else if (msg.what == MSG_ENTER_CLUSTER) {
                if (clusterListener != null)
                    clusterListener.onEnterClusterNty((ClusterNty) object);
                //请求离开集群
            } else if (msg.what == MSG_LEAVE_CLUSTER) {
                if (clusterListener != null)
                    clusterListener.onLeaveClusterNty((ClusterNty) object);
            }
            return true;
        }
    });

    private LiveRoomChannel.LiveRoomListener roomCallback = new LiveRoomChannel.LiveRoomListener() {

        @Override
        public void onLogin(LoginRes res) {
            // A null result means the response had no room info; userId, token and the IM channel
            // are then left as they were.
            RoomInfo roomInfo = handleLoginRes(res);
            if (roomInfo == null)
                return;//错误的数据
            // Stored before IM starts, so later raffle results and promotes use this user.
            userId = res.getiUserId();//userId
            token = res.getsToken();//token
            //开启im
            startImChannel(roomInfo.getiImId());
            stopPlayerIfAttached();
        }

        @Override
        public void onLoginWithConfig(LoginRes res, LauncherBase launcher) {
            // Same steps as onLogin, except the IM channel is built from the launcher instead of
            // appKey.
            RoomInfo roomInfo = handleLoginRes(res);
            if (roomInfo == null)
                return;//错误的数据
            userId = res.getiUserId();//userId
            token = res.getsToken();//token
            //开启im
            startImChannel(launcher, roomInfo.getiImId());
            stopPlayerIfAttached();
        }

        private void stopPlayerIfAttached() {
            if (player != null)
                player.stopPlayer();
        }

        @Override
        public void onLoginTimeout() {
            // Only acts when a player is attached, and then stops playback; nothing is posted to
            // handler2.
            if (player != null) {
                new PptTopLayer.Listener() {
                    @Override
                    public void onClick(View view) {
                        int id = view.getId();
                        if (id == R.id.btn_ws_tiemout_retry) {
                            start();
                        }
                    }
                };
                player.stopPlayer();
            }
        }

        /**
         * socket状态
         *
         * @param state
         */
        @Override
        public void onStateChanged(WebSocketClient.State state) {
            // Posted without delay; the state travels as obj and is cast back in the handler.
            postMessage(MSG_WS_STATE, state);
        }

        /**
         * 直播开始
         *
         * @param beginLive
         */
        @Override
        public void onBeginLive(BeginLive beginLive) {
            // Unlike end and pause, the begin notice is not delayed and is posted even with no
            // player attached.
            postMessage(MSG_BEGIN_LIVE, beginLive);
        }

        /**
         * 直播结束
         *
         * @param endLive
         */
        @Override
        public void onEndLive(EndLive endLive) {

            // Set even when no player is attached, whereas the end notice itself is posted only
            // when a player exists.
            ReportSender.reportEnabled = true;

            if (player != null) {
                long lTime = player.getDuration2();
                // Delayed by whatever player.getDuration2() returns, so listeners see the end
                // later than the socket reports it.
                postMessageDelayed(MSG_END_LIVE, endLive, lTime);
            }
        }

        /**
         * 直播暂停
         *
         * @param pauseLive
         */
        @Override
        public void onPauseLive(PauseLive pauseLive) {
            // Set at once, before the delay, so a continue that arrives during the wait can cancel
            // this pause in the handler.
            paused = true;
            if (player != null) {
                long lTime = player.getDuration2();
                postMessageDelayed(MSG_PAUSE_LIVE, pauseLive, lTime);
            }
        }

        /**
         * 直播继续
         *
         * @param continueLive
         */
        @Override
        public void onContinueLive(ContinueLive continueLive) {
            // Not delayed, so it is handled ahead of a pause still waiting in the queue.
            postMessage(MSG_CONTINUE_LIVE, continueLive);
        }

        /**
         * 被踢出直播间
         */
        @Override
        public void onErrorCode(int code) {
            // Obtained without a target; handler2.sendMessage sets the target before queuing.
            Message msg = Message.obtain();
            msg.what = MSG_KICK_OUT;
            msg.arg1 = code;
            handler2.sendMessage(msg);
        }

        /**
         * 随堂考
         *
         * @param sutangkao
         */
        @Override
        public void onSuiTangKao(SuiTangKaoNotify sutangkao) {
            if (player != null) {
                // Delay is sequence time minus playback position, e.g. 12000 - 10000 = 2000 ms;
                // with no player the notice is dropped.
                long lTime = sutangkao.getlSequence() - player.getCurrentPosition2();
                postMessageDelayed(MSG_SUITANGKAO, sutangkao, lTime);
            }
        }

        /**
         * 实时更新在线人数
         *
         * @param count
         */
        @Override
        public void onOnlineCount(int count) {
            // Same pattern as onErrorCode: the count goes in arg1 and is posted without delay.
            Message msg = Message.obtain();
            msg.what = MSG_USER_COUNT;
            msg.arg1 = count;
            handler2.sendMessage(msg);
        }

        /**
         * 推题
         *
         * @param promote
         */
        @Override
        public void onPromote(PromoteNotify promote) {
            if (player != null) {
                long lTime = 0;
                if (promote.getDoRightNow() == 0)//只有0需要延迟显示，1不延迟
                    lTime = promote.getLSequence() - player.getCurrentPosition2();
                // Repacks the notice into a Promote, the type the handler and player.showPromote
                // take.
                Promote promote2 = new Promote(promote.getOperate(), promote.getLSequence(), promote.getData());
                postMessageDelayed(MSG_PROMOTE, promote2, lTime);
            }
        }

        /**
         * 抽奖开始
         *
         * @param raffleNotify
         */
        @Override
        public void onRaffle(RaffleNotify raffleNotify) {
            if (player != null) {
                // Same sequence-minus-position delay as the other timed notices; dropped when no
                // player is attached.
                long lTime = raffleNotify.getlSequence() - player.getCurrentPosition2();
                postMessageDelayed(MSG_RAFFLE_BEGIN, raffleNotify, lTime);
            }
        }

        /**
         * 抽奖结果
         *
         * @param raffleResultNotify
         */
        @Override
        public void onRaffleResult(RaffleResultNotify raffleResultNotify) {
            if (player != null) {
                long lTime = raffleResultNotify.getlSequence() - player.getCurrentPosition2();
                int[] winners = raffleResultNotify.getWinners();
                boolean isWinner = false;
                // Linear scan for this user's id. Example: winners {5, 12} with userId 12 gives
                // isWinner true, with userId 7 false; before any login userId is 0.
                for (int i = 0; i < winners.length; i++) {
                    if (winners[i] == userId) {
                        isWinner = true;
                        break;
                    }
                }
                // The handler receives this per-user result built from sequence, name and win
                // flag.
                RaffleResult result = new RaffleResult(raffleResultNotify.getlSequence(), raffleResultNotify.getName(), isWinner);
                postMessageDelayed(MSG_RAFFLE_RESULT, result, lTime);
            }
        }

        /**
         * 问答开始
         *
         * @param questionBeginNotify
         */
        @Override
        public void onQuestionBegin(QuestionBeginNotify questionBeginNotify) {
            if (player != null) {
                // Same sequence-minus-position delay; a begin and its end are queued
                // independently, each by its own sequence.
                long lTime = questionBeginNotify.getlSequence() - player.getCurrentPosition2();
                postMessageDelayed(MSG_QUESTION_BEGIN, questionBeginNotify, lTime);
            }
        }

        /**
         * 问答结束
         *
         * @param questionEndNotify
         */
        @Override
        public void onQuestionEnd(QuestionEndNotify questionEndNotify) {
            if (player != null) {
                long lTime = questionEndNotify.getlSequence() - player.getCurrentPosition2();
                postMessageDelayed(MSG_QUESTION_END, questionEndNotify, lTime);
            }
        }

        /**
         * 请求进入集群
         *
         * @param nty
         */
        @Override
        public void onClusterNty(ClusterNty nty) {
            // Cluster notices are not tied to playback time and go out immediately, with or
            // without a player.
            postMessage(MSG_ENTER_CLUSTER, nty);
        }

        /**
         * 请求离开集群
         *
         * @param nty
         */
        @Override
        public void onClusterStatus(ClusterNty nty) {
            postMessage(MSG_LEAVE_CLUSTER, nty);
        }

        /**
         * 切流结果通知
         *
         * @param notify
         */
        @Override
        public void onChangeCdn(ChangeCdnNotify notify) {
            PlayUrlInfo[] infos = notify.getStreamPullUrls();
            // Applied directly on the callback's thread rather than through handler2; skipped when
            // no URL is picked or no player is attached.
            applyPlayUrls(infos);
        }

        /**
         * 通道错误
         *
         * @param error
         */
        @Override
        public void onError(com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Error error) {
            // Posted without delay; the handler sets status -1 before calling errorListener.
            postMessage(MSG_ERROR, error);
        }
    };

    /**
     * 处理登陆回调
     *
     * @param res
     * @return
     */
    private RoomInfo handleLoginRes(LoginRes res) {
        RoomInfo roomInfo = res.getRoomInfo();
        if (roomInfo == null)
            return null;//错误的数据
        // Status 4, the value an end notice also sets, skips the stream URLs below.
        setLiveStatus(roomInfo.getiStatus());//设置直播状态
        Page page = roomInfo.getPage();
        reportPage(page, res.getiUserId(), roomInfo.getiRoomId(), true);

        //已结束就不播放默认流了
        if (roomInfo.getiStatus() != 4) {
            PlayUrlInfo[] urls = roomInfo.getStreamPullUrls();
            // The first URL is applied before the page is shown, and again after it.
            applyPlayUrls(urls);//之前播放默认流
        }

        postRoomInfo(roomInfo, 0);
        // Skipped when no player is attached at login.
        if (player != null)
            player.showPage(page);

        //处理地址
        if (roomInfo.getiStatus() != 4)
            applyPlayUrls(roomInfo.getStreamPullUrls());

        // A non-null return tells the login callbacks to go on and store userId and token and to
        // start IM.
        return roomInfo;
    }

    /**
     * 设置直播状态
     *
     * @param status
     */
    private void setLiveStatus(int status) {
        // Values used in this class: 0 for a closed or failed socket, 2 for begin or continue, 3
        // for pause, 4 for end, -1 for error, plus the room status from login; nothing happens
        // without a player.
        if (player != null)
            player.seekTo2(status);
    }

    /**
     * 应用课件
     *
     * @param roomInfo
     * @param page
     */
    private void applyRoomPage(RoomInfo roomInfo, Page page) {
        player.showPage(page);

        if (roomInfo.getiStatus() != 4)//已结束就不播放默认流了
            applyPlayUrls(roomInfo.getStreamPullUrls());
    }

    /**
     * 应用播放地址
     *
     * @param urls
     */
    private void applyPlayUrls(PlayUrlInfo[] urls) {
        // When this returns null, the player's current URL is left unchanged.
        PlayUrlInfo urlInfo = NetUtils.getFirstPlayUrlInfo(urls);
        if (urlInfo == null)
            return;//错误的地址

        if (player != null)
            player.setPlayUrl(urlInfo);
    }

    /**
     * 开启im
     *
     * @param imId
     */
    private void startImChannel(long imId) {
        // Closing first keeps at most one IM channel, so a second login replaces the first
        // connection.
        closeImChannel();
        imChannel = new ImLiveChannel(imCallback, contextRef.get()
                , LiveNetEnv.getImWsUrl(), appKey, imId);
        imChannel.connect();
    }

    /**
     * 开启im
     *
     * @param imId
     */
    private void startImChannel(LauncherBase launcher, long imId) {
        closeImChannel();
        // Same as the appKey form, but the channel is built from the launcher.
        imChannel = new ImLiveChannel(imCallback, contextRef.get()
                , LiveNetEnv.getImWsUrl(), launcher, imId);
        imChannel.connect();
    }

    /**
     * 关闭im
     */
    private void closeImChannel() {
        if (imChannel != null) {
            imChannel.close();
            imChannel = null;
        }
    }


    /**
     * IM events go through the inherited handler as Runnables, not through handler2 codes, so
     * initReporter does not remove them.
     */
    private ImLiveChannel.ImLiveListener imCallback = new ImLiveChannel.ImLiveListener() {
        //im被踢出类型
        public static final int TYPE_KICK_OUT = 1;
        public static final int TYPE_KICK_OUT_BY_TEACHER = 2;

        @Override
        public void onStateChanged(final WebSocketClient.State state) {
            // Parameters are final so the Runnable can capture them; liveListener is checked when
            // the Runnable runs, not when it is posted.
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
            // imListener is read when the Runnable runs, so a listener cleared in between receives
            // nothing.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (imListener != null)
                        imListener.onSendMsgSuccess(dataBean);
                }
            });
        }

        @Override
        public void onSendMsgFailed(final int status, final ImLiveSendMsgRes.DataBean dataBean) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (imListener != null)
                        imListener.onSendMsgFailed(status, dataBean);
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
        public void onUserBatchOffline(final int count) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (imListener != null)
                        imListener.onUserBatchOffline(count);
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

        // Reported as code 1; onKickedOutByTeacher reports code 2.
        @Override
        public void onKickedOut() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (imListener != null)
                        imListener.onImKickOutNotify(TYPE_KICK_OUT);
                }
            });
        }

        @Override
        public void onKickedOutByTeacher() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (imListener != null)
                        imListener.onImKickOutNotify(TYPE_KICK_OUT_BY_TEACHER);
                }
            });
        }

        @Override
        public void onAnnouncement(final ImLiveAnnouncement.DataBean dataBean) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (imListener != null)
                        imListener.onAnnouncementNotify(dataBean);
                }
            });
        }

        @Override
        public void onForbidStatus(final ImLiveForbidStatus.DataBean dataBean, final boolean isSingle) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (imListener != null)
                        imListener.onForbidStatusNotify(dataBean, isSingle);
                }
            });
        }
    };

    /**
     * 发送im指令
     *
     * @param msg
     */
    public void sendImCommand(String msg) {
        // Sends the text with no target user; no-op until an IM channel exists.
        if (imChannel != null)
            imChannel.sendMessage(msg);
    }

    /**
     * 发送im消息
     *
     * @param msg
     */
    public void sendImMessage(String msg, int aimUid) {
        // Passes aimUid with the text to the channel; no-op without an IM channel.
        if (imChannel != null)
            imChannel.sendMessage(msg, aimUid);
    }

}
