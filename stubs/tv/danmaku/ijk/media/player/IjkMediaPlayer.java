// Stand-in for ijkplayer's IjkMediaPlayer (tv.danmaku.ijk.media.player; the real one is native
// FFmpeg code that no registry serves here and the JVM host can't load). A plain device stand-in:
// it decodes and draws nothing. It reads the source's length from the platform's
// MediaMetadataRetriever (none for a live stream; a local file that isn't there is an error), goes through prepare, start, pause, seek, stop
// and completion with the listeners' callbacks on the main thread, and reports the position from a
// clock that runs while it plays.
package tv.danmaku.ijk.media.player;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class IjkMediaPlayer implements IMediaPlayer {
    private enum State { IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, PAUSED, COMPLETED, STOPPED, RELEASED }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private State state = State.IDLE;
    private String path;
    private long duration;
    private long position;
    private long playingSince;
    private float speed = 1f;
    private boolean renderingStarted;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;

    private final Runnable completion = () -> {
        position = duration;
        state = State.COMPLETED;
        if (onCompletionListener != null) onCompletionListener.onCompletion(this);
    };

    /** No native libraries to load. */
    public static void loadLibrariesOnce(IjkLibLoader libLoader) {
    }

    /**
     * Empty here; the real player's profiling methods are native.
     */
    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }

    /**
     * The holder is ignored and nothing is drawn; the real player renders video into the holder's
     * surface.
     */
    @Override
    public void setDisplay(SurfaceHolder holder) {
    }

    @Override
    public void setDataSource(String path) {
        if (state != State.IDLE) throw new IllegalStateException("setDataSource in state " + state);
        this.path = path;
        state = State.INITIALIZED;
    }

    @Override
    public void prepareAsync() {
        if (state != State.INITIALIZED && state != State.STOPPED) throw new IllegalStateException("prepareAsync in state " + state);
        state = State.PREPARING;
        final boolean readable = readMetadata();
        handler.post(() -> {
            if (state != State.PREPARING) return;
            if (!readable) {
                state = State.IDLE;
                if (onErrorListener != null) onErrorListener.onError(this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
                return;
            }
            state = State.PREPARED;
            position = 0;
            if (onPreparedListener != null) onPreparedListener.onPrepared(this);
            // A single 100 percent update, and only for a source of known length; the real player
            // sends updates as it buffers.
            if (duration > 0 && onBufferingUpdateListener != null) onBufferingUpdateListener.onBufferingUpdate(this, 100);
        });
    }

    /** false when the source is a local file that isn't there */
    private boolean readMetadata() {
        duration = 0;
        if (!path.contains("://") && !new File(path).exists()) return false;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (path.contains("://") && !path.startsWith("file://")) {
                retriever.setDataSource(path, new HashMap<>());
            } else {
                retriever.setDataSource(path.startsWith("file://") ? Uri.parse(path).getPath() : path);
            }
            duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (RuntimeException e) {
            // not readable here (e.g. a live stream): no known length, it plays until stopped
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
            }
        }
        return true;
    }

    private static long parse(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void start() {
        if (state == State.COMPLETED) position = 0;
        if (state != State.PREPARED && state != State.PAUSED && state != State.COMPLETED && state != State.STARTED) {
            throw new IllegalStateException("start in state " + state);
        }
        if (state == State.STARTED) return;
        state = State.STARTED;
        playingSince = SystemClock.elapsedRealtime();
        scheduleCompletion();
        if (!renderingStarted) {
            renderingStarted = true;
            handler.post(() -> {
                if (onInfoListener != null && state != State.RELEASED) {
                    onInfoListener.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                }
            });
        }
    }

    @Override
    public void pause() {
        if (state != State.STARTED) return;
        position = getCurrentPosition();
        state = State.PAUSED;
        handler.removeCallbacks(completion);
    }

    @Override
    public void stop() {
        if (state == State.IDLE || state == State.RELEASED) return;
        position = getCurrentPosition();
        state = State.STOPPED;
        handler.removeCallbacks(completion);
    }

    @Override
    public void seekTo(long msec) {
        if (state != State.PREPARED && state != State.STARTED && state != State.PAUSED && state != State.COMPLETED) return;
        long target = Math.max(0, duration > 0 ? Math.min(msec, duration) : msec);
        position = target;
        playingSince = SystemClock.elapsedRealtime();
        if (state == State.COMPLETED && target < duration) state = State.PAUSED;
        scheduleCompletion();
        handler.post(() -> {
            if (onSeekCompleteListener != null && state != State.RELEASED) onSeekCompleteListener.onSeekComplete(this);
        });
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completion);
        if (state == State.STARTED && duration > 0) {
            handler.postDelayed(completion, (long) (Math.max(0, duration - position) / speed));
        }
    }

    /** Playback rate; the clock runs this much faster. */
    public void setSpeed(float speed) {
        if (speed <= 0) return;
        position = getCurrentPosition();
        playingSince = SystemClock.elapsedRealtime();
        this.speed = speed;
        scheduleCompletion();
    }

    @Override
    public boolean isPlaying() {
        return state == State.STARTED;
    }

    @Override
    public long getCurrentPosition() {
        long now = position;
        if (state == State.STARTED) now += (long) ((SystemClock.elapsedRealtime() - playingSince) * speed);
        return duration > 0 ? Math.min(now, duration) : now;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    /** Nothing is downloaded here, so no network speed. */
    public long getTcpSpeed() {
        return 0;
    }

    /** Milliseconds of video ahead of the position: all of it for a source of known length. */
    public long getVideoCachedDuration() {
        return duration > 0 ? duration - getCurrentPosition() : 0;
    }

    @Override
    public void reset() {
        handler.removeCallbacksAndMessages(null);
        state = State.IDLE;
        path = null;
        duration = 0;
        position = 0;
        renderingStarted = false;
    }

    @Override
    public void release() {
        reset();
        state = State.RELEASED;
        onPreparedListener = null;
        onCompletionListener = null;
        onBufferingUpdateListener = null;
        onSeekCompleteListener = null;
        onErrorListener = null;
        onInfoListener = null;
    }

    /**
     * Ignored here; the real player keeps the screen on through its surface holder while playing.
     */
    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }
}
