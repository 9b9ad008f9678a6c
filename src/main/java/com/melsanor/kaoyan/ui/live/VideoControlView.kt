/*
 * A horizontal LinearLayout built in code that acts as the player's media controller. The host
 * calls setAnchorView and setMediaPlayer first; show and hide then drive two posted Runnables, one
 * hiding the bar after a timeout, the other refreshing the seek bar every second while it is
 * visible. Play and seek taps act on the player directly and are then reported through
 * ControlListener; speed, layout, back and full screen taps only reach the listener, full screen
 * also setting the orientation.
 */
package com.melsanor.kaoyan.ui.live

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.melsanor.melsanor_live_sdk.ijkplayer.widget.media.IMediaController
import com.melsanor.melsanor_live_sdk.widget.MediaPlayerControl

/**
 * The live screen's player controls, a bar laid over the video: back, title, play/pause, the
 * position (replays only), speed and full screen. The player hands itself in through
 * setMediaPlayer and the video container through setAnchorView.
 */
class VideoControlView(context: Context) : LinearLayout(context), IMediaController {

    /**
     * Events out to the screen: onStart and onStop after a play toggle, onSeekChanged with the
     * value passed to seekTo, onSpeedChanged with the picked factor.
     */
    interface ControlListener {
        fun onStart()
        fun onStop()
        fun onBackClick()
        fun onFullScreenChanged(full: Boolean)
        fun onLayoutChanged()
        fun onSpeedChanged(speed: Float)
        fun onSeekChanged(position: Int)
    }

    /**
     * Null until setMediaPlayer; play and seek taps and the progress refresh do nothing while it
     * is null.
     */
    private var player: MediaPlayerControl? = null
    private var listener: ControlListener? = null
    // live rooms (ppt mode) can't be moved in time or sped up
    private var pptMode = false
    /**
     * Once true, setEnabled cannot enable play or seek; resumeLive clears it.
     */
    private var ended = false
    private var full = false
    /**
     * True while the thumb is held, so the one-second refresh does not move it under the finger.
     */
    private var dragging = false
    /**
     * Tapped through in this order, then back to 1.0.
     */
    private val speeds = floatArrayOf(1.0f, 1.25f, 1.5f, 2.0f)
    private var speedIndex = 0

    private val backView = label("返回")
    private val titleView = label("")
    private val freeView = label("试看")
    private val playView = label("暂停")
    private val seekBar = SeekBar(context)
    private val speedView = label("1.0X")
    private val changeView = label("切换")
    private val fullView = label("全屏")

    /**
     * Kept as fields so removeCallbacks can cancel the exact instances that were posted.
     */
    private val hideAction = Runnable { hide() }
    /**
     * Reposts itself every 1000 ms only while the bar is visible, so the loop ends once it is
     * hidden.
     */
    private val progressAction = object : Runnable {
        override fun run() {
            showProgress()
            if (isShowing) postDelayed(this, 1000)
        }
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundColor(Color.parseColor("#80000000"))
        freeView.visibility = View.GONE
        addView(backView)
        // Width 0 with weights: the title and the seek bar split the spare width 1 to 2.
        addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(freeView)
        addView(playView)
        addView(seekBar, LayoutParams(0, LayoutParams.WRAP_CONTENT, 2f))
        addView(speedView)
        addView(changeView)
        addView(fullView)
        backView.setOnClickListener { listener?.onBackClick() }
        playView.setOnClickListener { togglePlay() }
        speedView.setOnClickListener {
            // Wraps around: from index 3 (2.0X) the next tap gives index 0 (1.0X).
            speedIndex = (speedIndex + 1) % speeds.size
            // Float text: 1.25f shows 1.25X and 1.0f shows 1.0X, matching the initial label.
            speedView.text = "${speeds[speedIndex]}X"
            listener?.onSpeedChanged(speeds[speedIndex])
        }
        changeView.setOnClickListener { listener?.onLayoutChanged() }
        fullView.setOnClickListener { setFullScreen(!full) }
        // Progress is counted in thousandths of the duration.
        seekBar.max = 1000
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {}

            override fun onStartTrackingTouch(bar: SeekBar) {
                dragging = true
            }

            override fun onStopTrackingTouch(bar: SeekBar) {
                dragging = false
                val p = player ?: return
                // toLong before multiplying, since a 2-hour duration of 7200000 times 1000 would
                // overflow Int. Example: duration 600000 and progress 250 give 150000.
                val position = (p.duration.toLong() * bar.progress / 1000).toInt()
                p.seekTo(position)
                listener?.onSeekChanged(position)
            }
        })
        // Hidden until the first show call.
        visibility = View.GONE
    }

    /**
     * Shared style of every text button: white, 20 px padding, one line.
     */
    private fun label(text: String) = TextView(context).apply {
        this.text = text
        setTextColor(Color.WHITE)
        setPadding(20, 20, 20, 20)
        isSingleLine = true
    }

    fun setControlListener(listener: ControlListener) {
        this.listener = listener
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

    /** Live rooms show no position and no speed. */
    fun setPptMode(pptMode: Boolean) {
        this.pptMode = pptMode
        seekBar.visibility = if (pptMode) View.GONE else View.VISIBLE
        // Speed follows the seek bar, so both hide together in ppt mode.
        speedView.visibility = seekBar.visibility
    }

    /** A free trial replay is marked as such in the bar. */
    fun setFreeMode(freeMode: Boolean) {
        freeView.visibility = if (freeMode) View.VISIBLE else View.GONE
    }

    /** The bar has no danmaku layer: the live screen shows the chat in its own list. */
    fun setDanmakuVisibility(visible: Boolean) {
    }

    fun setVideoChangeVisibility(visible: Boolean) {
        changeView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The !! throws a NullPointerException when called before setMediaPlayer.
     */
    fun getmPlayer(): MediaPlayerControl = player!!

    /** The room goes on after a pause. */
    fun resumeLive() {
        ended = false
        // Undoes the play label of showPaused and showEnded, and sets ended back to false.
        playView.isEnabled = true
        playView.text = "暂停"
    }

    /** The teacher paused the room. */
    fun showPaused() {
        playView.text = "暂停中"
        playView.isEnabled = false
        // Timeout 0 keeps the bar on screen.
        show(0)
    }

    /** The room or the replay is over. */
    fun showEnded() {
        ended = true
        playView.text = "已结束"
        playView.isEnabled = false
        seekBar.isEnabled = false
        show(0)
    }

    private fun togglePlay() {
        val p = player ?: return
        // Decides from the player's real state, not from the label text.
        if (p.isPlaying) {
            p.pause()
            playView.text = "播放"
            listener?.onStop()
        } else {
            p.start()
            playView.text = "暂停"
            listener?.onStart()
        }
        // Any tap restarts the 3-second hide timer.
        show()
    }

    /**
     * The label and the requested orientation switch together; full decides what the next tap
     * does.
     */
    private fun setFullScreen(full: Boolean) {
        this.full = full
        fullView.text = if (full) "退出全屏" else "全屏"
        (context as? Activity)?.requestedOrientation =
            if (full) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        listener?.onFullScreenChanged(full)
    }

    private fun showProgress() {
        val p = player ?: return
        // Skips while dragging, in ppt mode, or when the duration is 0 or unknown, which also
        // avoids dividing by zero.
        if (dragging || pptMode || p.duration <= 0) return
        // E.g. position 90000 of duration 600000 gives 150 of 1000.
        seekBar.progress = (p.currentPosition.toLong() * 1000 / p.duration).toInt()
        // bufferPercentage 0 to 100 is scaled to the 1000 scale, so 45 gives 450.
        seekBar.secondaryProgress = p.bufferPercentage * 10
    }

    override fun hide() {
        // Both runnables are removed so neither the hide nor the refresh loop runs on afterwards.
        removeCallbacks(hideAction)
        removeCallbacks(progressAction)
        visibility = View.GONE
    }

    override fun isShowing(): Boolean = visibility == View.VISIBLE

    override fun setAnchorView(view: View?) {
        // An anchor that is not a ViewGroup is ignored.
        val anchor = view as? ViewGroup ?: return
        (parent as? ViewGroup)?.removeView(this)
        // Leaving the old parent first is needed because addView throws for a view that already
        // has one. In a FrameLayout the bar spans the width at the bottom, over the video.
        if (anchor is FrameLayout) {
            anchor.addView(this, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        } else {
            anchor.addView(this)
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // ended wins over enabled, so an ended room stays unplayable.
        playView.isEnabled = enabled && !ended
        seekBar.isEnabled = enabled && !ended
    }

    override fun setMediaPlayer(player: MediaPlayerControl?) {
        this.player = player
    }

    /** Shows the bar; it hides again after timeout ms, or stays when timeout is 0. */
    override fun show(timeout: Int) {
        visibility = View.VISIBLE
        // Removing before posting keeps a single refresh loop however often show is called.
        removeCallbacks(progressAction)
        post(progressAction)
        removeCallbacks(hideAction)
        // Any earlier hide is cancelled; a timeout of 0 or less keeps the bar until hide.
        if (timeout > 0) postDelayed(hideAction, timeout.toLong())
    }

    /**
     * Default timeout of 3000 ms.
     */
    override fun show() = show(3000)
}
