/*
 * Ties an ijkplayer video view to a courseware view for live and recorded lessons. It builds one
 * of two player subclasses, places the video and the courseware into two containers, and relays
 * player and courseware callbacks to app listeners. Errors and buffering stalls lead to a
 * reconnect that seeks back to a saved playback position and resumes; a retry counter caps this
 * and is reset when a frame renders. Progress positions, from info events when live or from the
 * sequence callback in playback, are deduplicated per second, passed to the shared OperationQueue
 * and turned into incremental sync ranges through SyncCallback. release() must be the last call,
 * since it nulls the view, containers, context and listeners.
 */
package com.melsanor.melsanor_live_sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import com.melsanor.melsanor_live_sdk.courseware.OperationQueue;
import com.melsanor.melsanor_live_sdk.courseware.ui.CourseWareView;
import com.melsanor.melsanor_live_sdk.ijkplayer.widget.media.IMediaController;
import com.melsanor.melsanor_live_sdk.ijkplayer.widget.media.IRenderView;
import com.melsanor.melsanor_live_sdk.ijkplayer.widget.media.IjkVideoView;
import com.melsanor.melsanor_live_sdk.listener.CoursewareListener;
import com.melsanor.melsanor_live_sdk.listener.OnErrorListener;
import com.melsanor.melsanor_live_sdk.listener.PlayerListener;
import com.melsanor.melsanor_live_sdk.listener.PromotesClickListener;
import com.melsanor.melsanor_live_sdk.listener.SequenceListener;
import com.melsanor.melsanor_live_sdk.player.SLLivePLayer;
import com.melsanor.melsanor_live_sdk.player.SLPlaybackPlayer;
import com.melsanor.melsanor_live_sdk.report.ReportSender;
import com.melsanor.melsanor_live_sdk.report.TcpSpeedMonitor;
import com.melsanor.melsanor_live_sdk.utils.AppLog;
import com.melsanor.melsanor_live_sdk.utils.NetUtils;
import com.melsanor.melsanor_live_sdk.utils.PreloadManager;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlayUrlInfo;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlaybackUrlInfo;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Promote;
import com.melsanor.melsanor_live_sdk.widget.MediaPlayerControl;
import com.melsanor.melsanor_live_sdk.widget.PptTopLayer;
import com.melsanor.melsanor_live_sdk.widget.marketTools.PromoteWidget;

import java.lang.ref.SoftReference;
import java.util.Objects;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * One object receives every ijkplayer callback registered in initPlayer and forwards each
 * MediaPlayerControl call to the current videoView, null-checking it because release() clears it.
 */
public class PlayerController implements IjkVideoView.DemandVideoCallback, CoursewareListener,
        MediaPlayerControl, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnPreparedListener, IMediaPlayer.OnSeekCompleteListener {
    private static final String TAG = "f";

    /**
     * Picks SLLivePLayer or SLPlaybackPlayer and decides which progress source counts:
     * seekToSecond acts only when true, onVideoSyncSequenceCallback only when false.
     */
    boolean isLive;
    /**
     * These listeners may stay null; each call site checks them, and release() clears them all.
     */
    private PlayerListener playerListener;
    private CoursewareListener coursewareListener;
    private OnErrorListener errorListener;
    private SyncCallback syncCallback;
    private SequenceListener sequenceListener;

    private Context context;
    IjkVideoView videoView;
    /**
     * prepared is set by onPrepared and by the first rendered frame, and cleared only when
     * notifyPlayError gives up. pendingSeek is set by seekTo and by info 10100, so that in
     * playback the next buffering end is not reported as load statistics.
     */
    private boolean prepared,pendingSeek;
    /**
     * Last live position in milliseconds accepted by seekToSecond, exposed through
     * getSeekPosition.
     */
    private long   seekPosition;
    /**
     * Once set, first-frame and buffering reports stop; nothing here clears it again.
     */
    private boolean playbackEnded;
    private boolean pausedByStop;
    /**
     * Shared by both progress paths; a position in the same whole second as the last accepted one
     * is dropped.
     */
    private long lastSecond;
    private ReportSender playReporter;

    private ViewGroup videoContainer;

    private ViewGroup pptContainer;

    /**PPT视图*/
    private CourseWareView coursewareView;

    /**课件顶层视图*/
    private PptTopLayer pptTopLayer;

    /**
     * Set through setMode. A live controller with mode 2 is handled like playback for error
     * retries and load reports, because isRealLive() is then false.
     */
    private int mode;

    /**
     * Counts reconnects that have actually run and is reset to 0 by the first rendered frame;
     * errorPosition is captured only while it is 0.
     */
    int retryCount;
    /**
     * Set when stream URLs are applied and zeroed after the first-frame report, so each URL set
     * yields at most one such report.
     */
    private long streamStartTime;
    int errorPosition;

    private static final int MSG_TIMEOUT_CHECK = 0x3F2;
    private static final int MAX_RECONNECT_COUNT = 3;  // 最多重连次数
    private static final long RECONNECT_DELAY_MS = 5000L;  // 重连间隔 5s
    /**
     * Rebuilt around each new video view; startStatusReport and stopStatusReport post and remove
     * its sampling message.
     */
    private TcpSpeedMonitor reportHandler;
    /**
     * Start of the current buffering stall, read and cleared by consumeBufferingDuration.
     */
    private long bufferStartTime;
    private boolean timeoutChecking; // 缓冲超时检测中
    /**
     * Buffering watchdog: when the delayed message fires and checking is still on, playback seeks
     * back to the saved position and resumes. The flag check makes a message that arrives after
     * stopTimeoutCheck do nothing.
     */
    private Handler timeoutHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_TIMEOUT_CHECK && timeoutChecking){
                restorePlayPosition();
                videoView.resume();
                AppLog.logDebug("---------------ijkplayer超时，自动重连 | errorPosition: " + errorPosition + "-----------------");
            }

            // Returning true marks the message as handled, so the Handler does not pass it on to
            // handleMessage.
            return true;
        }
    });


    /**
     * 录播回放特有
     */
    private static final long SEQUENCE_STEP = 10;   // 每次增量同步的区间长度，单位秒
    /**
     * Required by showPromote, which does nothing while this is null.
     */
    private PromotesClickListener promoteClickListener;
    /** 下一次增量同步的触发时间，单位 ms */
    private long nextSyncTime;
    /**
     * Rearmed on every prepare and consumed by checkFirstSync; while armed, the next nonzero sync
     * position counts as a seek.
     */
    private Boolean firstSync = true;
    /**
     * End of the last range sent to onSyncRange, in seconds; the start point for ranges that do
     * not follow a seek.
     */
    private long lastSyncSequence = 0;

    // 同步类型，由播放器信息回调设置
    private int syncType = 0;
    /**
     * Created on the first showPromote call and reused afterwards, so it keeps the click listener
     * it was created with.
     */
    private PromoteWidget promoteWidget;


    /**
     * The courseware view goes into videoContainer and the video view into pptContainer;
     * attachViews later swaps them.
     */
    PlayerController(Context context, ViewGroup videoContainer, ViewGroup pptContainer, boolean isLive, int playerType) {
        this.videoContainer = videoContainer;
        // Must run first: it assigns pptContainer, coursewareView and videoView, which the next
        // lines use.
        initPlayer(context, pptContainer, isLive, 0, playerType);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT);
        this.videoContainer.addView(coursewareView,layoutParams);
        this.pptContainer.addView(videoView,layoutParams);

    }

    /**
     * Always live with option 1 and no videoContainer, so setMediaController does nothing and
     * attachViews throws; only the video view is attached, and the courseware view is created but
     * left unattached.
     */
    PlayerController(Context context, ViewGroup pptContainer, int playerType) {
        initPlayer(context, pptContainer, true, 1, playerType);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.pptContainer.addView(videoView,layoutParams);
    }

    /**
     * Shared setup for both constructors: it creates the courseware view, loads the native
     * libraries, chooses the player subclass by isLive and registers this object for every player
     * callback.
     */
    private void initPlayer(Context context, ViewGroup pptContainer, boolean isLive, int option, int playerType) {
        this.context = context;
        this.isLive = isLive;
        this.pptContainer = pptContainer;
        coursewareView = new CourseWareView(this.context);
        // OperationQueue is a singleton, so its listener is the courseware view of the controller
        // built most recently, and release() on any controller releases the queue.
        OperationQueue.getInstance().setListener(coursewareView);
        this.playReporter = new ReportSender();
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        if (this.isLive) {
            videoView = new SLLivePLayer(this.context, option, playerType);
        } else {
            videoView = new SLPlaybackPlayer(this.context, option, playerType);
        }
        videoView.setBackgroundColor(this.context.getResources().getColor(android.R.color.black));
        videoView.setKeepScreenOn(true);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnSeekCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnInfoListener(this);
        videoView.setDemandVideoCallback(this);
        // The monitor holds the view only through a SoftReference.
        reportHandler = new TcpSpeedMonitor(new SoftReference<>(videoView));
    }

    public final void setSyncCallback(SyncCallback syncCallback) {
        this.syncCallback = syncCallback;
    }

    public final void setPlayerListener(PlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    public final void setCoursewareListener(CoursewareListener coursewareListener) {
        this.coursewareListener = coursewareListener;
        // Load results pass through onCoursewareLoadSuccess and onCoursewareLoadFailed here before
        // they reach the app listener.
        coursewareView.setListener(this);
    }

    public void setOnErrorListener(OnErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public final void setSequenceListener(SequenceListener sequenceListener) {
        this.sequenceListener = sequenceListener;
    }

    public final ViewGroup getVideoContainer() {
        return videoContainer;
    }

    public final CourseWareView getCoursewareView() {
        return coursewareView;
    }

    public final IjkVideoView getVideoView() {
        return videoView;
    }

    final boolean isCoursewareReady() {
        // True only when the player has prepared or rendered and the courseware view reports that
        // it has loaded.
        return prepared && coursewareView.isLoaded();
    }

    public final void setPlaybackEnded() {
        // Meant for playback controllers: the cast to SLPlaybackPlayer throws ClassCastException
        // when the view is a live player.
        playbackEnded = true;
        if (videoView != null) {
            ((SLPlaybackPlayer) videoView).enableOfflinePlayback();
        }
    }

    private void reinitPlayer(int option, int playerType) {
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        if (isLive) {
            videoView = new SLLivePLayer(context, option, playerType);
        } else {
            videoView = new SLPlaybackPlayer(context, option, playerType);
        }
        videoView.setBackgroundColor(context.getResources().getColor(android.R.color.black));
        videoView.setKeepScreenOn(true);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnSeekCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnInfoListener(this);
        videoView.setDemandVideoCallback(this);
        reportHandler = new TcpSpeedMonitor(new SoftReference<>(videoView));
    }

    public final void setMediaController(IMediaController mediaController) {
        // Does nothing when videoContainer is null, as with the second constructor or after
        // release().
        if (videoContainer != null) {
            videoView.setMediaController(mediaController, videoContainer);
        }
    }

    /**
     * <p>资源释放</p>
     *
     */
    public final void release() {
        // The watchdog is stopped first so a pending message cannot call restorePlayPosition on
        // the view nulled below; the player is stopped before its listeners are detached.
        stopTimeoutCheck();
        stopPlayer();
        if (videoView != null) {
            videoView.setOnPreparedListener(null);
            videoView.setOnCompletionListener(null);
            videoView.setOnSeekCompletionListener(null);
            videoView.setOnErrorListener(null);
            videoView.setOnInfoListener(null);
            videoView.setDemandVideoCallback(null);
            videoView = null;
        }
        // Releases the shared singleton queue, not just this controller's part of it.
        OperationQueue.getInstance().release();
        if (videoContainer != null) {
            videoContainer.removeAllViews();
            videoContainer = null;
        }
        if (pptContainer != null) {
            pptContainer.removeAllViews();
            pptContainer = null;
        }
        playerListener = null;
        coursewareListener = null;
        errorListener = null;
        sequenceListener = null;
        syncCallback = null;
        context = null;
    }

    /**
     * 仅释放播放器
     */
    private void releasePlayer() {
        stopPlayer();
        if (videoView != null) {
            videoView.setOnPreparedListener(null);
            videoView.setOnCompletionListener(null);
            videoView.setOnSeekCompletionListener(null);
            videoView.setOnErrorListener(null);
            videoView.setOnInfoListener(null);
            videoView.setDemandVideoCallback(null);
            videoView = null;
        }
    }

    private void stopPlayer() {
        // Stops TCP sampling, stops and releases the native player, and ends the native profile
        // begun when the player was created.
        stopStatusReport();
        if (videoView != null) {
            videoView.stopPlayback();
            videoView.release(true);
        }
        IjkMediaPlayer.native_profileEnd();
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        prepared = true;
        if (playerListener != null) {
            playerListener.onPrepared(mp);
        }
        if (videoView != null) {
            // Rearms the first-sync check, so the first nonzero position after each prepare is
            // again treated as a seek.
            firstSync = true;
        }
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        if (playerListener != null) {
            playerListener.onCompletion(mp);
        }
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // Live without mode 2 swallows every error with no retry or report. Otherwise, with the
        // network up, errors at retryCount 0, 1 and 2 each schedule a reconnect. At retryCount 3
        // the error is reported and then passed to the app. Returning true tells ijkplayer the
        // error was handled.
        stopStatusReport();
        if (isRealLive()) {
            return true;
        }
        // Exactly 3, so reportError runs only once the retry limit is reached, never when the
        // network is down at an earlier retry.
        if (retryCount == MAX_RECONNECT_COUNT) {
            reportError(mp, what, extra);
        }
        // 如果网络畅通，延时重连，超过3次则上报错误给app层
        if (NetworkUtils.isConnected() && videoView != null && retryCount < MAX_RECONNECT_COUNT) {
            scheduleReconnect();
            return true;
        }
        notifyPlayError(mp, what, extra);
        AppLog.logDebug("播放器重连失败!");
        return true;
    }

    private boolean isRealLive() {
        // Only a live controller with a mode other than 2 counts as real live.
        return isLive && mode != 2;
    }

    private void scheduleReconnect() {
        // The reconnect runs 5000 ms later on the view's message queue. It rechecks videoView
        // because release() may have run in the meantime, and increments retryCount only when it
        // actually runs.
        videoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (videoView != null) {
                    restorePlayPosition();
                    videoView.resume();
                    retryCount++;
                    AppLog.logDebug("---------------ijkplayer播放错误，自动重连 " + retryCount + "次 | errorPosition: " + errorPosition + "-----------------");
                }
            }
        }, RECONNECT_DELAY_MS);
    }

    private void restorePlayPosition() {
        // Only for playback. The position is captured on the first retry and used for a single
        // seek, then zeroed, so later retries resume without seeking. Example: an error at 125000
        // stores 125000, seeks there and resets to 0; a position of 0 never seeks.
        if (isLive) return;
        if (retryCount == 0) {
            // 只在第一次记录 errorPosition
            errorPosition = ((SLPlaybackPlayer) videoView).getCurPlayItemPosition();
        }
        if (errorPosition != 0 ) {
            videoView.seekTo(errorPosition);
            // errorPosition 只用一次
            errorPosition = 0;
        }
    }

    private void notifyPlayError(IMediaPlayer mp, int what, int extra) {
        // Clears prepared so isCoursewareReady() turns false once retries have ended.
        prepared = false;
        if (errorListener != null) {
            errorListener.onPlayError(mp, what, extra);
        }
    }

    private void startTimeoutCheck(long timeoutMs) {
        stopTimeoutCheck();
        timeoutChecking = true;
        timeoutHandler.sendEmptyMessageDelayed(MSG_TIMEOUT_CHECK, timeoutMs);
        AppLog.logDebug("---------------ijkplayer超时检测 开始-----------------");
    }
    
    private void stopTimeoutCheck() {
        // Clearing the flag as well as removing the message also makes an already-dispatched
        // message a no-op.
        timeoutChecking = false;
        timeoutHandler.removeMessages(MSG_TIMEOUT_CHECK);
        AppLog.logDebug("---------------ijkplayer超时检测 重置-----------------");
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        // Every case returns false, so the event is never marked as consumed.
        switch (what) {
            case IjkMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                // First frame: mark prepared, restart sampling and preloading, cancel the
                // watchdog, then report. The report runs before retryCount is reset, so a frame
                // that follows a reconnect is not reported as a first frame.
                prepared = true;
                startStatusReport();
                PreloadManager.getInstance().resume();
                stopTimeoutCheck();
                reportFirstFrameIfNeeded();
                retryCount = 0;
                if (playerListener != null) {
                    playerListener.onVideoRenderingStart();
                }
                break;
            case IjkMediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (playerListener != null) {
                    playerListener.onVideoBufferingStart();
                }
                // Starts the stall clock, stops sampling, pauses preloading and arms the watchdog
                // with the stored pullStreamTimeout. Example: with nothing stored, 60000 ms
                // without a buffering end or a render leads to a seek back and a resume.
                bufferStartTime = System.currentTimeMillis();
                stopStatusReport();
                PreloadManager.getInstance().pause();
                long pullStreamTimeout = SPUtils.getInstance("sunland_sdk_sp").getLong("pullStreamTimeout", 60000L);
                stopTimeoutCheck();
                timeoutChecking = true;
                timeoutHandler.sendEmptyMessageDelayed(MSG_TIMEOUT_CHECK, pullStreamTimeout);
                AppLog.logDebug("---------------ijkplayer超时检测 开始-----------------");
                break;
            case IjkMediaPlayer.MEDIA_INFO_BUFFERING_END:
                if (playerListener != null) {
                    playerListener.onVideoBufferingEnd();
                }
                // Load statistics are reported only before playback ends, and only for playback or
                // live mode 2. In playback, a pending seek is consumed here instead of reporting
                // the stall it caused.
                if (!playbackEnded) {
                    if (!isLive || mode == 2) {
                        if (isLive || !pendingSeek) {
                            reportPlayback(mp);
                        } else {
                            pendingSeek = false;
                        }
                    }
                }
                startStatusReport();
                PreloadManager.getInstance().resume();
                stopTimeoutCheck();
                break;
            case 802:
                // 直播下 extra 为当前位置，单位秒
                if (isLive) {
                    // Only live controllers turn this position into a sequence update.
                    seekToSecond(extra);
                }
                break;
            case 10100:
                // Marks a pending seek the same way seekTo does.
                pendingSeek = true;
                break;
            case 110111:
                // extra 为同步类型
                if (!firstSync) {
                    firstSync = true;
                    syncType = extra;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void startStatusReport() {
        // Must stay paired with stopStatusReport: a buffering start or an error stops sampling,
        // and a rendered frame or a buffering end restarts it.
        reportHandler.sendEmptyMessage(TcpSpeedMonitor.WHAT_SAMPLE);
    }

    private void stopStatusReport() {
        reportHandler.removeMessages(TcpSpeedMonitor.WHAT_SAMPLE);
    }
    private void reportFirstFrameIfNeeded() {
        // Reports the time from URL set to first frame in milliseconds, once per URL set. Example:
        // URLs set at T and a frame at T+1800 report 1800, then streamStartTime becomes 0.
        if (retryCount == 0 && !playbackEnded && streamStartTime != 0) {
            playReporter.reportResource(9, getCurrentUri(),
                    System.currentTimeMillis() - streamStartTime, "", 0);
            streamStartTime = 0;
        }
    }

    private void reportError(IMediaPlayer mp, int what, int extra) {
        // Casts mp to IjkMediaPlayer; the speed is sent divided by 1000 and also formatted into
        // the message text.
        long tcpSpeed = ((IjkMediaPlayer) mp).getTcpSpeed();
        String msg = "ijkplayer error: what:" + what + " extra: " + extra + " tcpSpeed: " + tcpSpeed + "|" + NetUtils.formatSpeed(tcpSpeed);
        playReporter.reportResource(3, getCurrentUri(), consumeBufferingDuration(),
                msg, (int) (tcpSpeed / 1000));
        AppLog.logDebugAll(msg);
    }

    private void reportPlayback(IMediaPlayer mp) {
        // Repeats the caller's checks, so it is also guarded when called without them.
        if (playbackEnded || (isLive && mode != 2)) {
            return;
        } else if (!isLive && pendingSeek) {
            pendingSeek = false;
            return;
        }
        long tcpSpeed = ((IjkMediaPlayer)mp).getTcpSpeed();
        playReporter.reportLoadSpeed(getCurrentUri(), consumeBufferingDuration(), NetUtils.buildBufferTimeJson((IjkMediaPlayer) mp),
                (int) (tcpSpeed / 1000), reportHandler.getAverageSpeed());
    }

    private long consumeBufferingDuration() {
        // Returns the elapsed time and clears the start, so each stall is measured only once.
        long bufferingDuration = System.currentTimeMillis() - bufferStartTime;
        bufferStartTime = 0;
        return bufferingDuration;
    }

    final void seekToSecond(int seekPosition) {
        // Live only: seconds are converted to milliseconds, and a second equal to the last
        // accepted one is dropped. Example: 95 becomes 95000 and is ignored if lastSecond is
        // already 95.
        if (!isLive) return;
        long mSeekPosition = seekPosition * 1000L;
        if (isDuplicateSecond(mSeekPosition)) return;
        this.seekPosition = mSeekPosition;
        notifySequence(mSeekPosition);
    }

    private boolean isDuplicateSecond(long msg) {
        // Positions are compared by whole second, so 95000 and 95999 count as duplicates.
        long second = msg / 1000;  // 请注意，这里取到到是秒
        if (lastSecond == second) {
            return true;
        }
        lastSecond = second;
        return false;
    }

    @Override
    public void onVideoSyncSequenceCallback(long msg) {
        // Playback only. msg is a position in milliseconds: it is deduplicated, passed to the
        // queue and listener, then split into incremental sync ranges.
        if (isLive) return;
        if (isDuplicateSecond(msg)) return;
        boolean isSeek = checkFirstSync(msg);
        notifySequence(msg);

        /* 录播回放时，自定义增量同步逻辑流程 */
        // 如果是第一次同步，nextSyncTime==0, isSeek==true, 则 nextSyncTime = msg;
        // seek是nextSyncTime = msg
        dispatchSync(msg, isSeek);
    }

    private boolean checkFirstSync(long msg) {
        // One-shot per prepare. A position of 0 consumes the flag without a seek or onSyncStart.
        boolean isSeek = false;
        if (firstSync) {
            firstSync = false;
            // 进度为 0 的同步消息无意义，不作为首次同步
            if (msg != 0) {
                isSeek = true;
                if (syncCallback != null) {
                    syncCallback.onSyncStart(msg);
                }
            }
        }
        return isSeek;
    }

    private void dispatchSync(long msg, boolean isSeek) {
        // Example with syncType 0 from empty state: msg 30000 after a seek sets nextSyncTime to
        // 30000, sends onSyncRange(30,40) and moves nextSyncTime to 40000. msg 38000 is within
        // 2000 ms of that, so onSyncRange(40,48) is sent and nextSyncTime becomes 50000. msg 39000
        // is then 11000 ms early and sends nothing.
        if (nextSyncTime == 0 || isSeek) {
            nextSyncTime = msg;
        }

        if (nextSyncTime != 0 && nextSyncTime - msg <= 2000) {
            if (syncCallback != null) {
                syncCallback.onSyncIncrement(msg);
                AppLog.logDebug("---------getIncrementMsg:" + msg / 1000 + " 时间：" + TimeUtils.millis2String(msg) + "---------");
                // After a seek the range starts at the current second, except for sync type 1,
                // which always continues from the last range end.
                long startSeq = (isSeek && syncType != 1) ? msg / 1000 : lastSyncSequence;
                long endSeq = msg / 1000 + SEQUENCE_STEP;

                // 直播回放如果 startSeq 小于上次同步的结束位置，则数据已经同步，无需再同步
                if ((syncType != 0 && syncType != 1) || startSeq >= lastSyncSequence) {
                    syncCallback.onSyncRange(startSeq, endSeq);
                    lastSyncSequence = endSeq;
                }
            }
            // Advances by 10000 ms whether or not a callback is set.
            nextSyncTime += 10000;
        }
    }

    private void dispatchSyncSeconds(long msg, boolean isSeek) {
        long startSeq, endSeq;
        if (isSeek && syncType != 1) {
            startSeq = msg / 1000;
        } else {
            startSeq = lastSyncSequence;
        }
        endSeq = msg / 1000 + SEQUENCE_STEP;

        // 直播回放如果 startSeq 小于上次同步的结束位置，则数据已经同步，无需再同步
        if ((syncType == 0 || syncType == 1) && startSeq < lastSyncSequence)
            return;

        syncCallback.onSyncRange(startSeq, endSeq);
        lastSyncSequence = endSeq;
    }

    private boolean isStaleSync(long startSeq) {
        if (syncType != 0 && syncType != 1) {
            return false;
        }

        // 直播回放如果 startSeq 小于上次同步的结束位置，则数据已经同步，无需再同步
        return startSeq < lastSyncSequence;
    }


    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer) {
    }


    @Override
    public void onVideoTypeChange(int type) {
        if (playerListener != null) {
            playerListener.onVideoTypeChange(type);
        }
    }

    private void notifySequence(long msg) {
        // The queue is handed the position before the app listener sees it.
        OperationQueue.getInstance().drainUntil(msg);
        if (sequenceListener != null) {
            sequenceListener.onSequenceCallback(msg);
        }
    }

    private void notifySequenceListener(long msg) {
        if (sequenceListener != null) {
            sequenceListener.onSequenceCallback(msg);
        }
    }

    /**
     * <p>交换课件与视频所在的容器</p>
     */
    public final void attachViews() {
        // Throws when either container field is null, as with the second constructor or after
        // release().
        if(videoContainer == null || pptContainer == null) {
            throw new NullPointerException("video or ppt container can not be null");
        }
        // Both parents are read before anything moves, and each view goes into the other's old
        // parent. Example: after the first constructor, the courseware moves into pptContainer and
        // the video into videoContainer; calling again swaps them back.
        ViewGroup videoParent = getPptParent();
        ViewGroup pptParent = getVideoParent();
        attachPptContainer(pptParent);
        attachVideoContainer(videoParent);
    }

    /**
     * <p>更换到新容器</p>
     */
    public final void attachPptContainer(ViewGroup pptContainer) {
        Objects.requireNonNull(pptContainer,"PPT container can not be null");
        // A view can have only one parent, so it is removed from its current parent before being
        // added at index 0, beneath the container's other children.
        if(getPptParent()!=null) getPptParent().removeView(coursewareView);
        pptContainer.addView(coursewareView,0,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public final void attachVideoContainer(ViewGroup videoContainer) {
        Objects.requireNonNull(videoContainer,"Video container can not be null");
        // Same steps for the video view: remove it from its old parent, then add it at index 0.
        if(getVideoParent()!=null) getVideoParent().removeView(videoView);
        videoContainer.addView(videoView,0,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void detachPpt() {
        if(getPptParent()!=null) getPptParent().removeView(coursewareView);
    }

    private void detachVideo() {
        if(getVideoParent()!=null) getVideoParent().removeView(videoView);
    }

    private ViewGroup getPptParent() {
        if(coursewareView.getParent()==null) return null;
        // Assumes the parent is a ViewGroup.
        return (ViewGroup) coursewareView.getParent();
    }

    private ViewGroup getVideoParent() {
        if(videoView.getParent()==null) return null;
        return (ViewGroup) videoView.getParent();
    }

    @Override
    public void setSpeed(float speed) {
        if(videoView != null) {
            videoView.setSpeed(speed);
        }
    }

    @Override
    public void start() {
        if(videoView != null) {
            videoView.start();
        }
    }

    @Override
    public void pause() {
        if(videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public int getDuration() {
        if (videoView != null) {
            return videoView.getDuration();
        }
        // A released controller reports 0 duration and position instead of throwing.
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        if (videoView != null) {
            return videoView.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public void seekTo(int position) {
        if (videoView != null) {
            videoView.seekTo(position);
            // Marks the seek so that in playback the buffering end it causes is not reported as
            // load statistics.
            pendingSeek = true;
        }
    }

    @Override
    public boolean isPlaying() {
        return videoView != null && videoView.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        if (videoView != null) {
            return videoView.getBufferPercentage();
        }
        return 0;
    }

    @Override
    public long getTcpSpeed() {
        if (videoView != null) {
            return videoView.getTcpSpeed();
        }
        return 0;
    }

    @Override
    public String getTcpSpeedText() {
        if (videoView != null) {
            return videoView.getTcpSpeedText();
        }
        // Fallback text used when there is no player.
        return "0 KB/s";
    }

    public final void setMode(int mode) {
        this.mode = mode;
        // Modes 3 and 4 stop and release the native player but, unlike release(), keep videoView
        // and the listeners.
        if (mode == 3 || mode == 4) {
            stopPlayer();
        }
    }

    /**
     * Stands where the session would stop the player after applying the stream URLs; the stream
     * keeps playing.
     */
    static void noOp() {
    }

    /**
     * The page went to the background: the player pauses and the buffering timeout stops.
     */
    public final void onStop() {
        stopTimeoutCheck();
        // pausedByStop is set only when the player was actually playing, so onResume never starts
        // a player the user paused.
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
            pausedByStop = true;
        }
    }

    /**
     * Back in the foreground: what onStop paused plays again.
     */
    public final void onResume() {
        if (pausedByStop && videoView != null) {
            videoView.start();
        }
        pausedByStop = false;
    }

    /**
     * The view group that holds the courseware; in-class question widgets are laid over it.
     */
    public final ViewGroup getAnchorView() {
        // Falls back to pptContainer when the courseware view has no parent.
        ViewGroup parent = getPptParent();
        return parent != null ? parent : pptContainer;
    }

    public final long getSeekPosition() {
        return seekPosition;
    }

    public final long getBufferedDuration() {
        // Returns 0 once the view has been released.
        if (videoView == null) return 0;
        return videoView.getVideoCacheDuration();
    }

    public final void setLivePlayUrl(PlayUrlInfo info) {
        if (videoView != null) {
            // The clock starts before the URLs are handed over, so first-frame latency includes
            // the load. The cast means this method is for live controllers only.
            streamStartTime = System.currentTimeMillis();
            ((SLLivePLayer) videoView).setLivePlayUrlInfo(info);
        }
    }

    public final void setPlaybackUrl(PlaybackUrlInfo info) {
        if (videoView != null) {
            // The same steps for playback controllers, with a cast to SLPlaybackPlayer.
            streamStartTime = System.currentTimeMillis();
            ((SLPlaybackPlayer) videoView).setVideoPlaylist(info);
        }
    }

    private String getCurrentUri() {
        if (videoView != null) {
            // Returns an empty string once the view has been released.
            return videoView.getUri().toString();
        }
        return "";
    }

    public final IRenderView getRenderView() {
        return videoView.getRenderView();
    }

    @Override
    public void onCoursewareLoadSuccess(int courseId, int episodeId, int renderType) {
        if(coursewareListener != null) {
            coursewareListener.onCoursewareLoadSuccess(courseId, episodeId, renderType);
        }
    }

    @Override
    public void onCoursewareLoadFailed(int courseId, int episodeId, int renderType) {
        if(coursewareListener != null) {
            coursewareListener.onCoursewareLoadFailed(courseId, episodeId, renderType);
        }
    }

    public final void setPromoteClickListener(PromotesClickListener promoteClickListener) {
        this.promoteClickListener = promoteClickListener;
    }

    /**
     * 获取营销弹窗
     */
    public final PromoteWidget getPromoteWidget() {
        return promoteWidget;
    }

    public final void showPromote(Promote promotes , String callbackData , int touristMode) {
        if(promoteClickListener == null) {
            return;
        }

        // Operate 0 shows the promotion and any other value dismisses it. Showing also needs
        // non-empty data and an Activity context, and any exception is shown as a toast rather
        // than thrown.
        boolean isShow = promotes.getOperate() == 0;
        if (promoteWidget == null) {
            promoteWidget = new PromoteWidget(context , promoteClickListener);
        }

        if(isShow) {

            try {
                // data 为空时视为非法数据，不弹出
                if (promotes.getData() == null || promotes.getData().size() == 0) {
                    return;
                }

                promoteWidget.setPromoteData(promotes, callbackData, touristMode);
                if (context instanceof Activity) {
                    promoteWidget.show((Activity) context);
                }
            } catch (Throwable e) {
                ToastUtils.showLong("商品弹出异常:" + e.toString());
            }
        } else {
            promoteWidget.dismiss2();
        }

    }

    /**
     * onSyncStart receives the first nonzero position after a prepare, and onSyncIncrement each
     * due position, both in milliseconds. onSyncRange receives a range in seconds whose end is the
     * position plus 10.
     */
    public interface SyncCallback {
        void onSyncStart(long msg);

        void onSyncRange(long startSequence, long endSequence);

        void onSyncIncrement(long msg);
    }
}
