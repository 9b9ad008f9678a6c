/*
 * Wraps one player through the cycle openVideo, prepared, start or pause, completion or error,
 * then release. It tracks two states: currentState is what the player is, and targetState is what
 * the caller last asked for, so a start or pause made too early is applied once preparation
 * finishes. The inner RenderView attaches and detaches the display on its own, because the surface
 * may appear before or after a player exists. A main-thread ticker runs from the first start until
 * release or detach, feeding the live position and the hud.
 */
package com.melsanor.melsanor_live_sdk.ijkplayer.widget.media;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.melsanor.melsanor_live_sdk.utils.NetUtils;
import com.melsanor.melsanor_live_sdk.widget.MediaPlayerControl;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The video view of the live and playback players: one IjkMediaPlayer drawn on a SurfaceView,
 * with the player states of the ijkplayer sample (5 = playback completed). With a callback
 * handler set, "prepared" and "completed" go to it as messages 0 and 1 instead of to the
 * listeners. A live view reports the stream position once a second as info 802 (extra = seconds),
 * the clock of the live courseware. What it opens plays once prepared, unless it was paused.
 */
public class IjkVideoView extends FrameLayout implements MediaPlayerControl {
    /**
     * These values fill currentState and targetState; isInPlaybackState treats ERROR, IDLE and
     * PREPARING as not ready and the other four as ready.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    /** info code: the live stream's position in seconds is in extra */
    public static final int INFO_LIVE_POSITION = 802;

    /**
     * Only stored by setDemandVideoCallback into the protected demandVideoCallback field, where
     * subclasses can reach it.
     */
    public interface DemandVideoCallback {
        void onVideoSyncSequenceCallback(long sequence);

        void onVideoTypeChange(int type);
    }

    protected boolean prepareFlag;
    protected DemandVideoCallback demandVideoCallback;

    private final boolean isLive;
    private final RenderView renderView;
    /**
     * Bound to the main looper, so tick runs on the UI thread, where hudText may be updated.
     */
    private final Handler ticker = new Handler(Looper.getMainLooper());
    private Uri uri;
    private IMediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    /**
     * currentState follows the player's callbacks, while targetState keeps the caller's last start
     * or pause, which preparedListener reads to decide whether to auto-start.
     */
    private int currentState = STATE_IDLE;
    private int targetState = STATE_IDLE;
    /**
     * Milliseconds to seek to once prepared, where 0 means none, so a seek to exactly 0 before
     * preparation is not replayed.
     */
    private int seekWhenPrepared;
    private int bufferPercentage;
    /**
     * Kept across players, so openVideo applies the last requested speed to each new one.
     */
    private float speed = 1f;
    private Handler callBackHandler;
    private IMediaController mediaController;
    private TextView hudText;

    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnSeekCompleteListener onSeekCompleteListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnInfoListener onInfoListener;

    /**
     * Reschedules itself every 1000 ms without condition and does work only while playing, so a
     * pause leaves it idling; only release and onDetachedFromWindow stop it.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                if (isLive && onInfoListener != null) {
                    // The position is in milliseconds and is divided down to whole seconds, e.g.
                    // 65400 ms is reported as extra 65.
                    onInfoListener.onInfo(mediaPlayer, INFO_LIVE_POSITION, (int) (mediaPlayer.getCurrentPosition() / 1000));
                }
                if (hudText != null) {
                    hudText.setText(getTcpSpeedText());
                }
            }
            ticker.postDelayed(this, 1000);
        }
    };

    /**
     * @param option     0: courseware and video in two containers, 1: one container
     * @param playerType the scene the player is made for
     */
    public IjkVideoView(Context context, int option, boolean isLive, int playerType) {
        super(context);
        this.isLive = isLive;
        // The surface fills this frame, and its callbacks store surfaceHolder for openVideo and
        // for later players.
        renderView = new RenderView(context);
        addView(renderView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setCallBackHandler(Handler handler) {
        callBackHandler = handler;
    }

    /**
     * Clears any pending seek before opening, so setSeekWhenPrepared must be called after this,
     * but before preparation ends, to take effect.
     */
    public void setVideoPath(String path) {
        uri = Uri.parse(path);
        seekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    public Uri getUri() {
        return uri;
    }

    /**
     * Replaces any current player; release(false) drops the old one but keeps targetState, so a
     * pause requested earlier still holds when the new player is prepared. A null uri leaves
     * everything unchanged.
     */
    private void openVideo() {
        if (uri == null) {
            return;
        }
        release(false);
        IjkMediaPlayer player = new IjkMediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(preparedListener);
        player.setOnCompletionListener(completionListener);
        player.setOnErrorListener(errorListener);
        player.setOnInfoListener(infoListener);
        player.setOnBufferingUpdateListener(bufferingListener);
        player.setOnSeekCompleteListener(seekCompleteListener);
        bufferPercentage = 0;
        try {
            player.setDataSource(uri.toString());
            // surfaceHolder is still null if the surface has not been created yet; surfaceCreated
            // hands it to the player later.
            player.setDisplay(surfaceHolder);
            player.setScreenOnWhilePlaying(true);
            player.setSpeed(speed);
            player.prepareAsync();
            // Set after prepareAsync returns, so attachMediaController then disables the
            // controller, because PREPARING is not a playback state.
            currentState = STATE_PREPARING;
            attachMediaController();
        } catch (RuntimeException e) {
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            errorListener.onError(player, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * Order matters: the state becomes PREPARED first so that pureSeekTo and start see a ready
     * player, and the seek runs before start so playback begins at the saved position.
     */
    private final IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            currentState = STATE_PREPARED;
            // With a handler set, the OnPreparedListener is skipped entirely rather than called as
            // well.
            if (callBackHandler != null) {
                callBackHandler.sendEmptyMessage(0);
            } else if (onPreparedListener != null) {
                onPreparedListener.onPrepared(mp);
            }
            if (mediaController != null) {
                mediaController.setEnabled(true);
            }
            if (seekWhenPrepared != 0) {
                pureSeekTo(seekWhenPrepared);
            }
            // ijkplayer starts on prepared (its start-on-prepared default); a pause by the user holds
            if (targetState != STATE_PAUSED) {
                start();
            }
        }
    };

    /**
     * Both states become PLAYBACK_COMPLETED, which still counts as ready, so seekTo and start act
     * on the finished player without reopening it.
     */
    private final IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            currentState = STATE_PLAYBACK_COMPLETED;
            targetState = STATE_PLAYBACK_COMPLETED;
            if (mediaController != null) {
                mediaController.hide();
            }
            if (callBackHandler != null) {
                callBackHandler.sendEmptyMessage(1);
            } else if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mp);
            }
        }
    };

    /**
     * Returns false when no outer listener is set or the listener declines, which reports the
     * error to the player as unhandled.
     */
    private final IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            if (mediaController != null) {
                mediaController.hide();
            }
            return onErrorListener != null && onErrorListener.onError(mp, what, extra);
        }
    };

    private final IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            return onInfoListener != null && onInfoListener.onInfo(mp, what, extra);
        }
    };

    private final IMediaPlayer.OnBufferingUpdateListener bufferingListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            // Holds the last percent reported; getBufferPercentage returns it, and openVideo
            // resets it to 0 for each new player.
            bufferPercentage = percent;
        }
    };

    private final IMediaPlayer.OnSeekCompleteListener seekCompleteListener = new IMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(IMediaPlayer mp) {
            if (onSeekCompleteListener != null) {
                onSeekCompleteListener.onSeekComplete(mp);
            }
        }
    };

    public IMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public IMediaPlayer.OnPreparedListener getOnPreparedListener() {
        return onPreparedListener;
    }

    public IMediaPlayer.OnCompletionListener getOnCompletionListener() {
        return onCompletionListener;
    }

    public IMediaPlayer.OnInfoListener getOnInfoListener() {
        return onInfoListener;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnSeekCompletionListener(IMediaPlayer.OnSeekCompleteListener l) {
        onSeekCompleteListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        onInfoListener = l;
    }

    public void setDemandVideoCallback(DemandVideoCallback callback) {
        demandVideoCallback = callback;
    }

    public boolean isInPlaybackState() {
        // Right after openVideo this is false until onPrepared runs; after completion it stays
        // true.
        return mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE && currentState != STATE_PREPARING;
    }

    public int getCurrentState() {
        return currentState;
    }

    /**
     * Only preparedListener reads this value; unlike pureSeekTo it never seeks at once, even on a
     * prepared player.
     */
    public void setSeekWhenPrepared(int msec) {
        seekWhenPrepared = msec;
    }

    /**
     * Seeks within the loaded file, or once it is prepared.
     */
    public void pureSeekTo(int msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }
    }

    @Override
    public void seekTo(int msec) {
        pureSeekTo(msec);
    }

    @Override
    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
            // The tick is removed before it is posted, so repeated starts leave exactly one tick
            // scheduled.
            ticker.removeCallbacks(tick);
            ticker.post(tick);
        }
        targetState = STATE_PLAYING;
    }

    @Override
    public void pause() {
        // Only a playing player is paused, but targetState is set in every case, so a pause during
        // preparation keeps the player from auto-starting.
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = STATE_PAUSED;
        }
        targetState = STATE_PAUSED;
    }

    /**
     * Opens the current path again, e.g. after an error.
     */
    public void resume() {
        openVideo();
    }

    /**
     * Unlike the release inside openVideo, this one clears targetState to IDLE, so no pending
     * start or pause survives.
     */
    public void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        release(true);
    }

    /**
     * Stops the tick even when there is no player; the state changes only when a player was
     * actually released.
     */
    public void release(boolean cleartargetstate) {
        ticker.removeCallbacks(tick);
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            if (cleartargetstate) {
                targetState = STATE_IDLE;
            }
        }
    }

    @Override
    public int getDuration() {
        // Returns -1 until prepared; the player's long millisecond value is narrowed to int.
        return isInPlaybackState() ? (int) mediaPlayer.getDuration() : -1;
    }

    @Override
    public int getCurrentPosition() {
        return isInPlaybackState() ? (int) mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return mediaPlayer != null ? bufferPercentage : 0;
    }

    @Override
    public void setSpeed(float speed) {
        // Stored even without a player, so openVideo applies it to the next one.
        this.speed = speed;
        if (mediaPlayer instanceof IjkMediaPlayer) {
            ((IjkMediaPlayer) mediaPlayer).setSpeed(speed);
        }
    }

    @Override
    public long getTcpSpeed() {
        // Returns 0 when there is no player; getTcpSpeedText and the hud read through this method.
        return mediaPlayer instanceof IjkMediaPlayer ? ((IjkMediaPlayer) mediaPlayer).getTcpSpeed() : 0;
    }

    @Override
    public String getTcpSpeedText() {
        return NetUtils.formatSpeed(getTcpSpeed());
    }

    /**
     * Returns the player's cached video duration, or 0 when there is no player.
     */
    public long getVideoCacheDuration() {
        return mediaPlayer instanceof IjkMediaPlayer ? ((IjkMediaPlayer) mediaPlayer).getVideoCachedDuration() : 0;
    }

    public IRenderView getRenderView() {
        return renderView;
    }

    /**
     * Shows the download speed in the table, once a second while playing.
     */
    public void setHudView(TableLayout tableLayout) {
        hudText = new TextView(getContext());
        tableLayout.removeAllViews();
        tableLayout.addView(hudText);
    }

    /**
     * The previous controller is hidden but not detached; passing null leaves no controller, so
     * touches no longer toggle anything.
     */
    public void setMediaController(IMediaController controller, ViewGroup anchor) {
        if (mediaController != null) {
            mediaController.hide();
        }
        mediaController = controller;
        if (controller != null) {
            controller.setAnchorView(anchor);
        }
        attachMediaController();
    }

    /**
     * Runs on each open and on each controller change; the controller is enabled only while the
     * player is ready, and preparedListener enables it later.
     */
    private void attachMediaController() {
        if (mediaController != null) {
            mediaController.setMediaPlayer(this);
            mediaController.setEnabled(isInPlaybackState());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && isInPlaybackState() && mediaController != null) {
            if (mediaController.isShowing()) {
                mediaController.hide();
            } else {
                mediaController.show();
            }
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the tick but leaves the player alive; stopPlayback or release must still be called
        // to free it.
        super.onDetachedFromWindow();
        ticker.removeCallbacks(tick);
    }

    /**
     * The surface the player draws on; it is handed to the player while it exists.
     */
    private final class RenderView extends SurfaceView implements IRenderView, SurfaceHolder.Callback {
        RenderView(Context context) {
            super(context);
            getHolder().addCallback(this);
        }

        @Override
        public View getView() {
            return this;
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Stored so that players opened later get the surface, and a player that already
            // exists gets it at once.
            surfaceHolder = holder;
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Clearing both the stored holder and the player's display keeps neither one pointing
            // at a destroyed surface.
            surfaceHolder = null;
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(null);
            }
        }
    }
}
