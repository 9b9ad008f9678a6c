/*
 * Checks two parts of recorded-lesson playback without a server. PlaybackSegment.buildSegments
 * turns a PlaybackUrlInfo into a timeline, and PlayerController's sync callbacks are driven by
 * positions fed to it by hand. Each SyncCallback call is recorded as a string, so the whole call
 * sequence is compared at once.
 */
package com.melsanor.melsanor_live_sdk

import android.app.Activity
import android.app.Application
import android.widget.FrameLayout
import com.melsanor.melsanor_live_sdk.player.SLPlaybackPlayer
import com.melsanor.melsanor_live_sdk.utils.JsonUtils
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlaybackUrlInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A recorded lesson's timeline: its segments laid end to end, and the 1-second sync that asks for pages and increments. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlaybackSyncTest {
    @Test
    fun segmentsFollowTheirSequenceWithSharedOnesBetween() {
        // The sequence infos are listed out of order (900000 before 1000), and the shared clip's
        // lSequence 500000 falls between them; the expected result orders all three by lSequence.
        val info = JsonUtils.fromJson("""{"sUrl":"main.mp4","sequenceInfos":[{"iStart":300,"iDuration":200,"lSequence":900000},
            {"iStart":0,"iDuration":300,"lSequence":1000}],
            "sharedPlaybackUrlInfos":[{"sUrl":"ad.mp4","eUrlType":2,"iStartTime":0,"iDuration":60,"lSequence":500000}]}""",
            PlaybackUrlInfo::class.java)
        val segments = PlaybackSegment.buildSegments(info)
        assertEquals(listOf("main.mp4", "ad.mp4", "main.mp4"), segments.map { it.playUrl })
        // In seconds and laid end to end: 300 s of the first main piece, 60 s of the shared clip
        // ending at 360, then 200 s ending at 560.
        assertEquals(listOf(0.0 to 300.0, 300.0 to 360.0, 360.0 to 560.0), segments.map { it.startTime to it.endTime })
        // the second main piece starts 300 s into its file, after 60 s of the shared one: its place is 60 + 300 s
        assertEquals(listOf(0.0, 300.0, 60.0), segments.map { it.offset })
        assertEquals(listOf(false, false, true), segments.map { it.isBoundary })
    }

    @Test
    fun syncAsksForThePageOnceThenIncrementsEveryTenSecondsAndAgainAfterASeek() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val player = PlayerController(activity, FrameLayout(activity), FrameLayout(activity), false, 0)
        val calls = mutableListOf<String>()
        player.setSyncCallback(object : PlayerController.SyncCallback {
            override fun onSyncStart(liveDuration: Long) { calls.add("page $liveDuration") }
            override fun onSyncIncrement(liveTime: Long) { calls.add("increment $liveTime") }
            override fun onSyncRange(left: Long, right: Long) { calls.add("range $left-$right") }
        })
        // Traced in ms: 5000 gives the page, an increment and range 5-15; 5500, 6000 and 12000
        // give nothing; 13000 gives an increment and range 15-23, starting where the last range
        // ended; 14000 gives nothing.
        for (ms in listOf(5000L, 5500L, 6000L, 12000L, 13000L, 14000L)) player.onVideoSyncSequenceCallback(ms)
        assertEquals(listOf("page 5000", "increment 5000", "range 5-15", "increment 13000", "range 15-23"), calls)
        calls.clear()
        // A segment change marked SYNC_SEEK resets the sync, so the next position starts over with
        // a page request.
        player.onInfo(null, SLPlaybackPlayer.INFO_SEGMENT_CHANGE, SLPlaybackPlayer.SYNC_SEEK)
        player.onVideoSyncSequenceCallback(304000)
        // After the reset the range restarts from the new position, 304-314 for 304000 ms, instead
        // of continuing from 23.
        assertEquals(listOf("page 304000", "increment 304000", "range 304-314"), calls)
    }
}
