/*
 * Builds its bars in code in the constructor and stays GONE until show(timeout) is called. show
 * makes it visible, restarts a once-a-second progressAction that syncs the play label, the seek
 * bar and the landscape input bar from the MediaPlayerControl, and reposts hideAction for the
 * timeout. Clicks go either to the player (play/pause, seek) or to the ControlListener (back,
 * speed, settings, full screen, chat send).
 */
package com.melsanor.melsanor_live_sdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melsanor.melsanor_live_sdk.ijkplayer.widget.media.IMediaController;
import com.melsanor.melsanor_live_sdk.widget.answerQuestion.AnswerQuestionWidget;

/**
 * The SDK's control bar over the video: back and title on top; play/pause, the seek bar
 * (playback only), speed, settings and full screen at the bottom, with a chat input in landscape;
 * a button that reopens an open in-class question. It lays itself over the anchor view, shows on
 * a tap of the video and hides after a few seconds.
 */
public class SLVideoControlView extends FrameLayout implements IMediaController {
    /**
     * Milliseconds the bar stays up after show(), a play/pause click or the end of a seek drag.
     */
    private static final int DEFAULT_TIMEOUT = 3000;
    /**
     * The speeds the speed button steps through; index 0 matches the initial 1.0X label.
     */
    private static final float[] SPEEDS = {1.0f, 1.25f, 1.5f, 2.0f};

    public interface ControlListener {
        void onBackClicked();

        void fullScreen(View view);

        void setSpeed(float speed);

        void openSetting(View view);

        void onSendMsgWhenLandscape(String msg);
    }

    private MediaPlayerControl player;
    private ControlListener controlListener;
    private boolean live;
    /**
     * Index into SPEEDS; it starts at 0, changes only on a speed button click, and wraps back to 0
     * after 2.0.
     */
    private int speedIndex;
    private final TextView title;
    private final Button playButton;
    private final SeekBar seekBar;
    private final Button speedButton;
    private final Button questionButton;
    private final LinearLayout inputBar;
    private final EditText input;

    /**
     * Posted by show for the timeout, and cancelled by hide, by show itself and when a seek drag
     * begins.
     */
    private final Runnable hideAction = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /**
     * Refreshes once, then reposts itself every 1000 ms while the view is visible; a run already
     * queued when the view hides refreshes once more and then stops.
     */
    private final Runnable progressAction = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (isShowing()) {
                postDelayed(this, 1000);
            }
        }
    };

    public SLVideoControlView(Context context) {
        super(context);
        LinearLayout top = row(context);
        Button back = button(context, "返回");
        back.setOnClickListener(v -> {
            if (controlListener != null) controlListener.onBackClicked();
        });
        top.addView(back);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        top.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addView(top, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        LinearLayout bottom = row(context);
        playButton = button(context, "播放");
        playButton.setOnClickListener(v -> {
            // With no player set, the click is ignored and the bar is not shown again.
            if (player == null) return;
            if (player.isPlaying()) player.pause();
            else player.start();
            show(DEFAULT_TIMEOUT);
        });
        bottom.addView(playButton);
        seekBar = new SeekBar(context);
        // The bar works on a 0..1000 scale, thousandths of the duration, so it is independent of
        // how long the media is.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // Stops the auto-hide while the thumb is held; onStopTrackingTouch calls show
                // again.
                removeCallbacks(hideAction);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // With no player, or a duration of 0 or less, no seek is made, but the bar is
                // still shown again.
                if (player != null && player.getDuration() > 0) {
                    // The long cast keeps the product from overflowing: a duration of 3,000,000 at
                    // progress 250 seeks to 750,000, while at progress 1000 the product of
                    // 3,000,000,000 would pass Integer.MAX_VALUE.
                    player.seekTo((int) ((long) player.getDuration() * bar.getProgress() / 1000));
                }
                show(DEFAULT_TIMEOUT);
            }
        });
        bottom.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        speedButton = button(context, "1.0X");
        speedButton.setOnClickListener(v -> {
            // Steps through 1.0, 1.25, 1.5 and 2.0, then back to 1.0; the label is the float
            // followed by X, such as 1.25X.
            speedIndex = (speedIndex + 1) % SPEEDS.length;
            speedButton.setText(SPEEDS[speedIndex] + "X");
            // The speed is only handed to the listener; this view never calls player.setSpeed.
            if (controlListener != null) controlListener.setSpeed(SPEEDS[speedIndex]);
        });
        bottom.addView(speedButton);
        Button setting = button(context, "设置");
        setting.setOnClickListener(v -> {
            if (controlListener != null) controlListener.openSetting(v);
        });
        bottom.addView(setting);
        Button full = button(context, "全屏");
        full.setOnClickListener(v -> {
            if (controlListener != null) controlListener.fullScreen(v);
        });
        bottom.addView(full);
        addView(bottom, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        inputBar = row(context);
        input = new EditText(context);
        input.setTextColor(Color.WHITE);
        inputBar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = button(context, "发送");
        send.setOnClickListener(v -> {
            // If the trimmed text is empty or no listener is set, nothing is sent and the input
            // keeps what was typed.
            String msg = input.getText().toString().trim();
            if (msg.length() > 0 && controlListener != null) {
                controlListener.onSendMsgWhenLandscape(msg);
                input.setText("");
            }
        });
        inputBar.addView(send);
        addView(inputBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));

        questionButton = button(context, "答题");
        // Hidden until a question widget set through setQuestionWidget reports its begin state.
        questionButton.setVisibility(GONE);
        addView(questionButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        setVisibility(GONE);
    }

    private static LinearLayout row(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setBackgroundColor(0x99000000);
        return row;
    }

    private static Button button(Context context, String text) {
        Button button = new Button(context);
        button.setText(text);
        return button;
    }

    /**
     * A live class has no seek bar.
     */
    public void isLive(boolean isLive) {
        live = isLive;
        // INVISIBLE, not GONE, keeps the seek bar's weighted space so the buttons stay where they
        // are; live also stops updateProgress from moving the bar and lets the landscape input bar
        // show.
        seekBar.setVisibility(isLive ? INVISIBLE : VISIBLE);
    }

    public void setControlListener(ControlListener listener) {
        controlListener = listener;
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /**
     * While a question is open and its card hidden, the question button shows it again.
     */
    public void setQuestionWidget(final AnswerQuestionWidget widget) {
        // Each call sets the button's click action and adds one more state listener to the widget;
        // the button reopens the card with showQuestionCard(true).
        questionButton.setOnClickListener(v -> widget.showQuestionCard(true));
        widget.addOnStateListener(new AnswerQuestionWidget.OnStateListener() {
            @Override
            public void onStateChange(AnswerQuestionWidget.State state) {
                // Only QUESTION_STATE_BEGIN shows the button; every other state hides it, and
                // onClose changes nothing.
                questionButton.setVisibility(state == AnswerQuestionWidget.State.QUESTION_STATE_BEGIN ? VISIBLE : GONE);
            }

            @Override
            public void onClose(AnswerQuestionWidget.State state, boolean isSubmit) {
            }
        });
    }

    private void updateProgress() {
        if (player == null) return;
        // The label follows isPlaying on every tick, so a pause made elsewhere shows here within a
        // second.
        playButton.setText(player.isPlaying() ? "暂停" : "播放");
        int duration = player.getDuration();
        if (!live && duration > 0) {
            // Position over duration on the 0..1000 scale: 90,000 of 600,000 gives 150. The long
            // cast keeps position times 1000 from overflowing int for long media.
            seekBar.setProgress((int) ((long) player.getCurrentPosition() * 1000 / duration));
            // A buffer percent of 0..100, times 10, fits the same 0..1000 scale, so 40 becomes
            // 400.
            seekBar.setSecondaryProgress(player.getBufferPercentage() * 10);
        }
        // Orientation is read on every tick, so after a rotation the input bar appears or goes
        // within a second while the bar is shown.
        boolean landscape = getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        inputBar.setVisibility(landscape && live ? VISIBLE : GONE);
    }

    @Override
    public void hide() {
        // Cancels a pending timeout so that a later show starts a fresh countdown; progressAction
        // stops by itself once the view is hidden.
        removeCallbacks(hideAction);
        setVisibility(GONE);
    }

    @Override
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Lays the control view over the anchor view group.
     */
    @Override
    public void setAnchorView(View view) {
        // A view can have only one parent, so it is removed from the old one before it is added to
        // the new anchor.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // An anchor that is not a ViewGroup leaves this view detached.
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl player) {
        this.player = player;
    }

    @Override
    public void show(int timeout) {
        setVisibility(VISIBLE);
        // Removing before posting keeps a single progress loop however often show is called.
        removeCallbacks(progressAction);
        post(progressAction);
        removeCallbacks(hideAction);
        // A timeout of 0 or less keeps the bar up until hide is called.
        if (timeout > 0) {
            postDelayed(hideAction, timeout);
        }
    }

    @Override
    public void show() {
        show(DEFAULT_TIMEOUT);
    }
}
