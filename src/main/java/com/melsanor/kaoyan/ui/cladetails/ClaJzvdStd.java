/*
 * Extends the JzvdStd player with three views added in init: a speed text below the loading
 * spinner, a chapter list overlay and a first-time tip. setAllControlsVisiblity keeps the speed
 * text in step with the spinner. A tap on the title in full screen opens the chapter list, and
 * gotoNormalScreen hides it again. gotoFullscreen and gotoNormalScreen call the superclass first
 * and then tell the optional ActionEventListener.
 */
package com.melsanor.kaoyan.ui.cladetails;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JzvdStd;

/**
 * The course details player: JzvdStd with the download speed shown while loading, a chapter list
 * laid over the video in full screen, a one-time tip for first-time viewers, and a listener told
 * when the player enters and leaves full screen.
 */
public class ClaJzvdStd extends JzvdStd {

    /**
     * Both callbacks run after the superclass has switched screens, so the player is already in
     * the new mode when they fire.
     */
    public interface ActionEventListener {
        void onEnterFullscreen();

        void onQuitFullscreen();
    }

    /** Download speed, shown over the loading spinner. */
    public TextView loadingSpeedText;
    /** The chapter list over the video, with its list. */
    public FrameLayout mLayoutJzPlayerChapters;
    public RecyclerView mRvJzPlayerChapters;
    /** The first-time tip and its close button. */
    public LinearLayout mLayoutNotes;
    public TextView mTvCloseNotes;
    private ActionEventListener actionEventListener;

    public ClaJzvdStd(Context context) {
        super(context);
    }

    public ClaJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * super.init must run first because it creates titleTextView, which is used below. The fields
     * set here have no initializers; Java runs field initializers after the super constructor
     * returns, so an initializer would wipe out these views if init is reached from that
     * constructor.
     */
    @Override
    public void init(Context context) {
        super.init(context);
        loadingSpeedText = new TextView(context);
        loadingSpeedText.setTextColor(Color.WHITE);
        addView(loadingSpeedText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Shifts the text 80 pixels down from the centre, below anything centred there.
        loadingSpeedText.setTranslationY(80);

        mLayoutJzPlayerChapters = new FrameLayout(context);
        // #CC000000 is black at alpha 0xCC, which is 204 of 255 or about 80 percent opaque, so the
        // video shows faintly through the list.
        mLayoutJzPlayerChapters.setBackgroundColor(Color.parseColor("#CC000000"));
        mRvJzPlayerChapters = new RecyclerView(context);
        mLayoutJzPlayerChapters.addView(mRvJzPlayerChapters, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mLayoutJzPlayerChapters.setVisibility(GONE);
        // Added after the speed text and before the tip, so in this FrameLayout it draws over the
        // speed text and under the tip.
        addView(mLayoutJzPlayerChapters, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mLayoutNotes = new LinearLayout(context);
        mLayoutNotes.setOrientation(LinearLayout.VERTICAL);
        mLayoutNotes.setGravity(Gravity.CENTER);
        mLayoutNotes.setBackgroundColor(Color.parseColor("#99000000"));
        TextView tip = new TextView(context);
        tip.setTextColor(Color.WHITE);
        tip.setText("点击右上角可打开章节列表");
        mLayoutNotes.addView(tip);
        mTvCloseNotes = new TextView(context);
        mTvCloseNotes.setTextColor(Color.WHITE);
        mTvCloseNotes.setPadding(24, 24, 24, 24);
        mTvCloseNotes.setText("知道了");
        mLayoutNotes.addView(mTvCloseNotes);
        mLayoutNotes.setVisibility(GONE);
        addView(mLayoutNotes, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // In full screen a tap on the title opens the chapter list: the caller sets a chapter picked
        // there up in full screen.
        titleTextView.setOnClickListener(v -> {
            // In normal screen the tap does nothing; within this class only gotoNormalScreen hides
            // the list again.
            if (screen == SCREEN_FULLSCREEN) mLayoutJzPlayerChapters.setVisibility(VISIBLE);
        });
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro,
                                        int posterImg, int bottomPro, int retryLayout) {
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, posterImg, bottomPro, retryLayout);
        // The speed shows together with the loading spinner.
        loadingSpeedText.setVisibility(loadingPro);
    }

    /** The tip shows only to a viewer who has not closed it yet. */
    public void setIsFirstEnter(boolean firstEnter) {
        // This is the only method here that hides the tip again; mTvCloseNotes gets no click
        // listener in this class.
        mLayoutNotes.setVisibility(firstEnter ? VISIBLE : GONE);
    }

    public void setJzvdActionEventListener(ActionEventListener listener) {
        actionEventListener = listener;
    }

    @Override
    public void gotoFullscreen() {
        super.gotoFullscreen();
        if (actionEventListener != null) actionEventListener.onEnterFullscreen();
    }

    @Override
    public void gotoNormalScreen() {
        super.gotoNormalScreen();
        // The chapter list is for full screen only.
        mLayoutJzPlayerChapters.setVisibility(GONE);
        if (actionEventListener != null) actionEventListener.onQuitFullscreen();
    }
}
