/*
 * Plays a recorded lesson reached through the study list after a code is redeemed, and checks that
 * the courseware pages and past chat follow the playback position across the two segments of the
 * live server's playlist.
 */
package com.melsanor.kaoyan.ui.live

import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.host.AppDriver
import com.melsanor.kaoyan.host.Servers
import com.melsanor.kaoyan.ui.exchange.signedIn
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A recorded lesson from the app's start, against the live server stand-in's playlist of two segments. */
@RunWith(RobolectricTestRunner::class)
class PlaybackJobTest {
    companion object {
        @BeforeClass @JvmStatic
        fun servers() = Servers.start()
    }

    @Test @Config(qualifiers = "xhdpi") // a phone's density: at mdpi the controls leave the seek bar no track
    fun recordedLessonPlaysAcrossSegmentsWithPagesAndPastChat() {
        // course 102 holds the replay: this test has its own code for it, since a code is used once (ExchangeCodeTest takes KY2026A001);
        // the study list opens its details, where the lesson is tapped
        val driver = signedIn("13800138031").run("我的").run("兑换码").run("wait 2500").run("type #mEtInput=KY2026A003").run("立即兑换")
            .settle(1000).run("去学习").settle(2000).run("零基础自考全程班").settle(3000).run("#mRbItems").run("scroll").run("直播答疑").run("开班典礼回放")
        driver.until("the recorded lesson") { top is VideoPlayActivity && screen().contains("开班典礼回放") }
        // The page id is read from the shown Page; until() keeps polling while no courseware view
        // has loaded.
        driver.until("its first page") { pageShown()?.getiPageId() == 1 }
        driver.until("the past chat") { screen().contains("欢迎同学们") }
        // a touch on the video shows its controls; the user drags the bar to 0.49 (294 s), near the end of the first
        // segment, where page 2 is up
        driver.run("#videoContainer").run("seek 0.49")
        driver.until("page 2") { pageShown()?.getiPageId() == 2 }
        // it plays on into the second segment, whose page 3 comes at 300 s
        val sdk = driver.top!!.findViewById<VideoPlayView>(R.id.vpv_play).melsanorLiveSdk
        // The SDK position is in milliseconds: past 301000 is just over a second beyond page 3's
        // 300 s mark.
        driver.until("the second segment with page 3") { sdk.currentPosition > 301000 && pageShown()?.getiPageId() == 3 }
    }
}
