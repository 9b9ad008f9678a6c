/*
 * Plays a recorded session split into PlaybackSegment items as one continuous timeline on top of
 * IjkVideoView. setVideoPlaylist builds the segment list and loads the first URL. getDuration and
 * getCurrentPosition translate between each segment's local player clock and the global timeline,
 * and seekTo picks the segment that covers a target second. A callback handler routes message 0 to
 * dispatchPrepared and message 1 to handleCompletion. A one-second progress timer, started by
 * start(), reports sync sequences and moves type 1 segments on once their end time passes. Segment
 * changes are announced to the info listener as INFO_SEGMENT_CHANGE with a SYNC_* code, and to
 * demandVideoCallback with the new type.
 */
package com.melsanor.melsanor_live_sdk.player;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.melsanor.melsanor_live_sdk.PlaybackSegment;
import com.melsanor.melsanor_live_sdk.ijkplayer.widget.media.IjkVideoView;
import com.melsanor.melsanor_live_sdk.utils.AppLog;
import com.melsanor.melsanor_live_sdk.utils.NetUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlaybackUrlInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 播放回放的播放器
 */
public class SLPlaybackPlayer extends IjkVideoView {

    private static final int MSG_PROGRESS = 1010;
    /**
     * Passed as the what argument to the info listener whenever the active segment changes; the
     * extra argument carries one of the SYNC_* codes below.
     */
    public static final int INFO_SEGMENT_CHANGE = 110111;

    public static final int SYNC_START = 0;
    public static final int SYNC_NEXT = 1;
    public static final int SYNC_SEEK = 2;
    public static final int SYNC_RESUME = 3;

    private String TAG = SLPlaybackPlayer.class.getSimpleName();
    /**
     * Ordered segments from PlaybackSegment.buildSegments, and currentIndex indexes into this
     * list. It is null until a playlist is set.
     */
    private LinkedList<PlaybackSegment> playItems;
    private int currentIndex = 0;
    /**
     * When true, seeks and segment switches go ahead without a network connection. Only
     * enableOfflinePlayback writes it, and it is never set back to false.
     */
    private boolean offlineAllowed;

    private Handler playbackHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    dispatchPrepared();
                    break;
                case 1:
                    handleCompletion();
                    break;
            }
        }
    };

    private Handler progressHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS:
                    if (isPlaying()) {
                        reportSyncPosition();
                    }
                    // The message reposts itself every 1000 ms whether or not playback is running,
                    // so the chain lasts until stopProgressTimer removes the pending message.
                    sendMessageDelayed(obtainMessage(MSG_PROGRESS), 1000);
            }
        }
    };

    /**
     * Prevents a second self-reposting chain from starting; only stopProgressTimer clears it.
     */
    private boolean progressTimerRunning = false;

    public SLPlaybackPlayer(Context context, int playerType, int isAsyncPrepare) {
        super(context, playerType, false, isAsyncPrepare);
        setCallBackHandler(playbackHandler);

    }

    public final void enableOfflinePlayback() {
        offlineAllowed = true;
    }

    public void setVideoPlaylist(PlaybackUrlInfo playUrlInfo) {
        // The index resets before the list is rebuilt, so a new playlist never inherits a stale
        // position.
        currentIndex = 0;
        playItems = PlaybackSegment.buildSegments(playUrlInfo);
        // A null or empty segment list loads nothing and fires no type callback.
        if (playItems != null && playItems.size() > 0) {
            setVideoPath(playItems.get(currentIndex).getPlayUrl());
        }
        if (demandVideoCallback != null && playItems != null && playItems.size() > 0) {
            demandVideoCallback.onVideoTypeChange(playItems.get(currentIndex).getType());
        }
    }


    @Override
    public void start() {
        // The timer starts before the restart check, so it also runs when start() only reloads the
        // first segment.
        if (!progressTimerRunning) {
            progressTimerRunning = true;
            progressHandler.sendEmptyMessage(MSG_PROGRESS);
        }
        // Once the last segment has played (state 5), the player is not resumed; playback reloads
        // from the first segment instead.
        if (restartAtLastItem()) {
            return;
        }
        super.start();

    }

    @Override
    public void pause() {
        super.pause();
        stopProgressTimer();
    }

    @Override
    public int getDuration() {
        if (isInPlaybackState()) {
            Integer totalDuration = getTotalDuration();
            // Returns the sum of all segment durations, falling back to the player's own duration
            // only when there are no segments. Before the player is ready it returns -1.
            return totalDuration != null ? totalDuration : (int) getMediaPlayer().getDuration();
        } else {
            return -1;
        }
    }

    @Override
    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            if (playItems == null || playItems.size() == 0) {
                return (int) getMediaPlayer().getCurrentPosition();
            }
            // Adds the segment's offset on the global timeline to the player clock. For example,
            // an offset of 12.5 s with the player at 3000 ms gives 15500.
            int previousDurations = (int) (getCurrentPlayItem().getOffset() * 1000);
            return previousDurations + (int) getMediaPlayer().getCurrentPosition();
        } else {
            return 0;
        }
    }

    @Override
    public void release(boolean cleartargetstate) {
        super.release(cleartargetstate);
        // The timer and any pending prepared or completion messages are cleared so that nothing
        // calls back into a released player.
        stopProgressTimer();
        playbackHandler.removeMessages(0);
        playbackHandler.removeMessages(1);
    }


    @Override
    public void seekTo(int msec) {
        // With no connection the seek is dropped unless offline playback was enabled; an empty
        // playlist also ignores it.
        if (NetworkUtils.isConnected() || offlineAllowed) {
            if (playItems != null && playItems.size() != 0) {
                if (isInPlaybackState()) {
                    // Matching works in whole seconds against half-open [start, end) ranges. For
                    // example, 75400 ms becomes 75, which falls in a segment running from 60 to
                    // 90.
                    int pos = msec / 1000;
                    int oldIndex = currentIndex;
                    for (int i = 0; i < playItems.size(); i++) {
                        PlaybackSegment segment = playItems.get(i);
                        if (pos >= segment.getStartTime() && pos < segment.getEndTime()) {
                            currentIndex = i;
                            // The info listener receives SYNC_SEEK even when the seek stays inside
                            // the same segment.
                            notifySegmentChange(SYNC_SEEK);
                            if (oldIndex != currentIndex) {
                                AppLog.logDebugAll("拖拽到其他视频单元", "start: " + segment.getStartTime() + " end: " + segment.getEndTime(),
                                        "视频类型: " + segment.getType(), "url: " + segment.getPlayUrl());
                            }
                            int prevType = playItems.get(oldIndex).getType();
                            int currType = playItems.get(currentIndex).getType();
                            // Between two type 1 segments, no URL is loaded here and the seek
                            // lands at startOffset plus the distance into the segment. Within a
                            // single non-type-1 segment, the seek is relative to the segment's
                            // start. Any other move loads the target URL first.
                            if (prevType == 1 && currType == 1) {
                                seekIntoItem(pos, segment);
                            } else if (oldIndex == currentIndex && currType != 1) {
                                seekWithinItem(pos, segment);
                            } else {
                                setVideoPath(segment.getPlayUrl());
                                if (oldIndex != currentIndex) {
                                    if (demandVideoCallback != null) {
                                        demandVideoCallback.onVideoTypeChange(segment.getType());
                                    }
                                }
                                if (currType != 1) {
                                    seekWithinItem(pos, segment);
                                } else {
                                    seekIntoItem(pos, segment);
                                }
                            }
                            return;
                        }
                    }
                    // No segment covers the target, so the raw millisecond value goes straight to
                    // the player and any stored prepared seek is cleared.
                    getMediaPlayer().seekTo(msec);
                    setSeekWhenPrepared(0);
                } else {
                    // The player is not in a playback state yet, so the target is stored through
                    // setSeekWhenPrepared instead of seeking now.
                    setSeekWhenPrepared(msec);
                }
            }
        }


    }

    /**
     * 获取当前播放在某个节点的值
     *
     * @return
     */
    public int getCurPlayItemPosition() {
        // Returns the player clock within the loaded source, without the segment offset that
        // getCurrentPosition adds.
        if (getMediaPlayer() != null) {
            return (int) getMediaPlayer().getCurrentPosition();
        } else {
            return 0;
        }
    }

    private void dispatchPrepared() {
        // Only the first prepare of the first segment reaches the listener; prepares caused by
        // later segment switches are swallowed.
        if (currentIndex == 0 && !prepareFlag) {
            getOnPreparedListener().onPrepared(getMediaPlayer());
            prepareFlag = true;
        }
    }

    private void handleCompletion() {

        // With no completion listener set, the last segment falls into the else branch, where
        // there is no next segment to advance to.
        if (isLastItem() && getOnCompletionListener() != null) {
            getOnCompletionListener().onCompletion(getMediaPlayer());
        } else {
            try {
                // Both values are truncated to whole seconds. For example, a duration of 120.7 and
                // a position of 118500 ms give 120 - 118 = 2, which is under 3, so playback
                // advances; a completion earlier than that does nothing.
                int currentPosition = getOriginalCurrentPosition() / 1000;
                int duration = (int) getCurrentPlayItem().getDuration();
                int timeLeft = duration - currentPosition;
                if (timeLeft >= 0 && timeLeft < 3) {
                    advanceToNextItem();
                }
            } catch (Exception e) {
                AppLog.logErrorTag(TAG, e.toString());
            }
        }
    }


    private boolean isLastItem() {

        return playItems != null
                && playItems.size() > 0
                && currentIndex == playItems.size() - 1;
    }

    private void startProgressTimer() {
        if (!progressTimerRunning) {
            progressTimerRunning = true;
            progressHandler.sendEmptyMessage(MSG_PROGRESS);
        }
    }

    private void stopProgressTimer() {
        progressTimerRunning = false;
        progressHandler.removeMessages(MSG_PROGRESS);
    }

    private Integer getTotalDuration() {

        // Returning null tells getDuration to use the player's own duration.
        if (playItems == null || playItems.size() == 0) {
            return null;
        }
        double totalDuration = 0;
        for (PlaybackSegment segment : playItems) {
            totalDuration = NetUtils.addPrecise(totalDuration, segment.getDuration());
        }
        // Durations are summed with addPrecise before converting to ms, e.g. 10.1 + 20.2
        // gives 30300.
        return (int) (totalDuration * 1000);
    }


    private PlaybackSegment getCurrentPlayItem() {
        return playItems.get(currentIndex);
    }

    private List<PlaybackSegment> getMainPlayItem() {
        List<PlaybackSegment> playbackSegmentList = new ArrayList<>();
        for (PlaybackSegment segment : playItems) {
            if (segment.getType() == 1) {
                playbackSegmentList.add(segment);
            }
        }
        return playbackSegmentList;
    }

    private void checkSegmentEnd() {
        try {
            int currentPosition = getOriginalCurrentPosition() / 1000;
            int duration = (int) getCurrentPlayItem().getDuration();
            int timeLeft = duration - currentPosition;
            if (timeLeft >= 0 && timeLeft < 3) {
                advanceToNextItem();
            }
        } catch (Exception e) {
            AppLog.logErrorTag(TAG, e.toString());
        }

    }

    private void advanceToNextItem() {
        // 如果还有下一个视频单元

        if (playItems != null && playItems.size() > currentIndex + 1) {
            // The index moves first so that getCurrentPlayItem returns the new segment.
            currentIndex++;
            PlaybackSegment nextItem = getCurrentPlayItem();
            // 仅当上一个视频单元或当前视频单元不是主视频时切换播放源
            // 否则不切换源仅修改sequence（由定时汇报逻辑修改）
            boolean setVideoSource = currentIndex != 0 && playItems.get(currentIndex - 1).getType() != 1
                    || currentIndex != 0 && getCurrentPlayItem().getType() != 1;
            // currentIndex is at least 1 here, so the URL is reloaded unless both the previous and
            // the new segment are type 1. With no connection and offline playback not enabled, the
            // reload is skipped, but the index still advances and listeners are still notified.
            if (setVideoSource && (NetworkUtils.isConnected() || offlineAllowed)) {
                setVideoPath(nextItem.getPlayUrl());
            }
            if (demandVideoCallback != null) {
                demandVideoCallback.onVideoTypeChange(nextItem.getType());
            }
            notifySegmentChange(SYNC_NEXT);
            AppLog.logDebugAll("播放结束，切换到下个视频单元", "start: " + nextItem.getStartTime() + " end: " + nextItem.getEndTime(),
                    "视频类型: " + nextItem.getType(), "url: " + nextItem.getPlayUrl());
            if (nextItem.isBoundary()) {
                // A boundary segment starts partway into its source, so playback jumps to its
                // startOffset in milliseconds; for example, 42.5 becomes 42500.
                int startOffset = (int) (nextItem.getStartOffset() * 1000);
                pureSeekTo(startOffset);
                AppLog.logDebugAll("自动seek", "seek to: " + (int) nextItem.getStartOffset());
            }
        }
    }


    private void seekWithinItem(int pos, PlaybackSegment item) {
        // The seek is relative to the segment's start. For example, a target of 75 s in a segment
        // starting at 60 seeks to 15000 ms.
        int pureSeekPos = (pos - (int) item.getStartTime()) * 1000;
        pureSeekTo(pureSeekPos);
    }

    private void seekIntoItem(int pos, PlaybackSegment item) {
        // Maps the global second into the shared source. For example, startOffset 30, target 75
        // and segment start 60 give 30 + 15 = 45, which becomes a seek to 45000 ms.
        int startTime = (int) item.getStartOffset();
        int innerOffset = pos - (int) item.getStartTime();
        int finalOffset = startTime + innerOffset;
        boolean isStart = setItemIfStart(finalOffset, item);
        if (isStart) {
            return;
        }
        int pureSeekPos = finalOffset * 1000;
        pureSeekTo(pureSeekPos);
    }

    private boolean setItemIfStart(int finalOffset, PlaybackSegment item) {
        // An offset of exactly zero reloads the URL instead of seeking, so the source starts from
        // its beginning.
        if (finalOffset == 0) {
            setVideoPath(item.getPlayUrl());
            return true;
        }
        return false;
    }

    private boolean hasPreviousNonMain() {
        return currentIndex != 0 && playItems.get(currentIndex - 1).getType() != 1
                || currentIndex != 0 && getCurrentPlayItem().getType() != 1;
    }

    private void notifySegmentChange(int seekType) {
        if (getOnInfoListener() != null) {
            // The media player argument is null, so listeners must rely on the what and extra
            // codes.
            getOnInfoListener().onInfo(null, INFO_SEGMENT_CHANGE, seekType);
        }
    }

    private void reportSyncPosition() {

        // Reports require an info listener even though they are delivered through
        // demandVideoCallback. Without one, neither the sync reports nor the type 1 advancing
        // below happen.
        if (getOnInfoListener() == null || playItems == null || playItems.size() == 0) {
            return;
        }
        int currFrame = getCurrentPosition() / 1000;
        PlaybackSegment curr = getCurrentPlayItem();
        int type = curr.getType();
        // Type 1 segments also advance here once the global second reaches their end time, because
        // advanceToNextItem keeps the same source between consecutive type 1 segments.
        if (type == 1 && currFrame >= curr.getEndTime()) {
            advanceToNextItem();
            return;
        }
        if (demandVideoCallback == null) {
            return;
        }
        boolean hasMultipleMainItems = getCurrentPlayItem().getType() == 1 && getMainPlayItem().size() > 1;
        // 主视频单元且视频切片总数超过1
        if (hasMultipleMainItems) {
            PlaybackSegment activeItem = getCurrentPlayItem();
            int sec = getOriginalCurrentPosition() / 1000;
            // The sequence counts milliseconds from the segment's start within its source. For
            // example, the player at 45300 ms with startOffset 30 gives 15, so the sequence is
            // 15000 plus the segment's base sequence; sub-second precision is dropped.
            long realOffset = sec - (int) activeItem.getStartOffset();
            long sequence = realOffset * 1000 + activeItem.getSequence();
            demandVideoCallback.onVideoSyncSequenceCallback(sequence);
        } else {
            // 非主视频单元或视频切片总数为1，则使用当前播放位置为定时上报位置
            long sequence = getCurrentPlayItem().getSequence() + getOriginalCurrentPosition();
            demandVideoCallback.onVideoSyncSequenceCallback(sequence);
        }
    }

    /**
     * 当前视频单元为主视频且主视频切片数超过1
     *
     * @return
     */
    private boolean hasMultipleMainItems() {
        return getCurrentPlayItem().getType() == 1 && getMainPlayItem().size() > 1;
    }

    /**
     * 上报视频单元模式定时汇报时间
     */
    private void reportItemSync() {
        PlaybackSegment activeItem = getCurrentPlayItem();
        int sec = getOriginalCurrentPosition() / 1000;
        long realOffset = sec - (int) activeItem.getStartOffset();
        long sequence = realOffset * 1000 + activeItem.getSequence();
        demandVideoCallback.onVideoSyncSequenceCallback(sequence);
    }

    /**
     * 上报视频连续模式定时汇报时间
     */
    private void reportSequentialSync() {
        long sequence = getCurrentPlayItem().getSequence() + getOriginalCurrentPosition();
        demandVideoCallback.onVideoSyncSequenceCallback(sequence);
    }

    private int getOriginalCurrentPosition() {
        if (isInPlaybackState()) {
            return getCurPlayItemPosition();
        } else {
            return 0;
        }
    }

    /**
     * 如果播放了所有的片段，则重新开始播放
     */
    private boolean restartAtLastItem() {
        if (getCurrentState() == 5 && isLastItem()) {
            // The index resets and the first URL is loaded; listeners receive SYNC_RESUME, and
            // start() then skips super.start().
            currentIndex = 0;
            setVideoPath(getCurrentPlayItem().getPlayUrl());
            if (demandVideoCallback != null) {
                demandVideoCallback.onVideoTypeChange(getCurrentPlayItem().getType());
            }
            notifySegmentChange(SYNC_RESUME);
            return true;
        }
        return false;
    }


}
