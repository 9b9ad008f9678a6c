/*
 * Plays one course resource in the player view. start2 launches the activity with the resource id
 * and student id as extras, and initViews reads them. onInitData then asks LiveQuestionRepository
 * to enter the course, and courseEnterCallback picks the server hosts, builds the room parameters,
 * sets liveStatus and starts playback. Lifecycle callbacks drive the player, and the watch
 * position is reported on every playback tick and once more with leave = 1 on destroy.
 */
package com.melsanor.kaoyan.ui.live

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.SPUtils
import com.melsanor.RequestCallback
import com.melsanor.comm_core.net.BaseModel
import com.melsanor.comm_core.utils.NetworkChecker
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.api.Constants
import com.melsanor.kaoyan.api.LiveQuestionRepository
import com.melsanor.kaoyan.base.KTActivity
import com.melsanor.kaoyan.entity.live.CourseEnterBean
import com.melsanor.melsanor_live_sdk.MelsanorLiveSdk
import com.melsanor.melsanor_live_sdk.utils.LiveNetEnv
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlatformInitParam
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.activity_video_play.*
import tv.danmaku.ijk.media.player.IMediaPlayer
import kotlin.properties.Delegates

class VideoPlayActivity : KTActivity(), VideoPlayView.OnVideoChangeListener {
    // 学生id
    private var studentId: Int by Delegates.notNull()
    // 视频id
    private var courseRoundResourceId: Int by Delegates.notNull()
    /**
     * Sent with every watch report. It stays "1" until the enter-course reply overwrites it, so a
     * report made before that reply sends "1".
     */
    var liveStatus = "1"

    override fun getLayoutResId(): Int {
        return R.layout.activity_video_play
    }

    public override fun initViews(view: View?, bundle: Bundle?) {
        courseRoundResourceId = intent.getIntExtra("CourseRoundResourceId", 0)
        studentId = intent.getIntExtra("StudentId", 0)
        vpv_play.setOnVideoChange(this)
        vpv_play.setActivityContext(this)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    public override fun onSetupComplete() {}

    override fun onInitData() {
        super.onInitData()
        val vo = LiveQuestionRepository()
        // Playback starts only from courseEnterCallback, so nothing plays until this request
        // succeeds with liveData.
        vo.enterCourse(studentId, courseRoundResourceId, lifecycleSubject, courseEnterCallback)

    }

    /**
     * Adds or clears only FLAG_FULLSCREEN and keeps every other window flag. The attributes are
     * assigned back to the window because that assignment is what applies the change.
     */
    private fun applyFullscreenFlag(enter: Boolean) {
        if (enter) {
            val params = window.attributes
            params.flags = params.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
            window.attributes = params
        } else {
            val params = window.attributes
            params.flags = params.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
            window.attributes = params
        }
    }

    /**
     * 上报当前播放进度，页面关闭时 leave 传 1
     */
    private fun reportWatchTime(leave: Int = 0) {
        // The player position is divided by 1000 before it is sent, so an integer position of
        // 83500 is reported as "83".
        Log.i(this.javaClass.toString(), "isLive = " + liveStatus + " IsLeave = " + leave + " currentTime = " + vpv_play.melsanorLiveSdk.getCurrentPosition() / 1000)
        val vo = LiveQuestionRepository()
        // A new PublishSubject and EmptyCallback are used here, so the report is not tied to
        // lifecycleSubject and its result is ignored; leave fills two argument slots.
        vo.logStudy(
            studentId,
            courseRoundResourceId,
            (vpv_play.melsanorLiveSdk.getCurrentPosition() / 1000).toString(), liveStatus,
            1,
            leave,
            PublishSubject.create(),
            EmptyCallback(),
            leave
        )
    }

    override fun onStop() {
        super.onStop()
        vpv_play.melsanorLiveSdk.onStop()
    }

    override fun onPause() {
        super.onPause()
        try {
            // Pauses only when the saved back-play setting is false or missing, so with back-play
            // on the video keeps playing in the background. Any player exception is swallowed.
            if (!SPUtils.getInstance().getBoolean(Constants.getBackplayTag(), false)) {
                vpv_play.melsanorLiveSdk.pause()
            }
        } catch (e: Exception) {
        }

    }

    override fun onResume() {
        super.onResume()
        try {
            vpv_play.melsanorLiveSdk.start()
        } catch (e: Exception) {
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Sends the final report with leave = 1 before the player is destroyed below. Failures
            // are swallowed so that the player release still runs.
            reportWatchTime(1)
        } catch (e: Exception) {
        }

        vpv_play?.melsanorLiveSdk?.onDestroy()
    }

    override fun onBackPressed() {
        // Back is held only when takeShowEnabled is true, evaluate is 0 and live is not 5. In that
        // case the evaluation is shown and the activity stays open; in every other case it closes
        // normally.
        if (takeShowEnabled) {
            if (vpv_play.evaluate == 0 && vpv_play.live != 5) {
                vpv_play.takeShow = true
                vpv_play.showEvaluate()
                return
            }
        }
        super.onBackPressed()
    }


    override fun onPlaybackCompleted(iMediaPlayer: IMediaPlayer) {}

    class EmptyCallback : RequestCallback<Any>() {
        override fun onException(model: BaseModel<*>?) {

        }

        override fun onSuccess(o: Any?) {

        }

    }

    private val courseEnterCallback = object : RequestCallback<CourseEnterBean>() {


        override fun onSuccess(o: CourseEnterBean?) {

            val courseEnterBean = o
            if (courseEnterBean != null) {
                if (courseEnterBean.liveData != null) {
                    val courseFrom = courseEnterBean.course_from
                    // A course_from of 1 selects the second host set. Null or any other value
                    // selects the first. The setting kaoyan.live.host (a local live server on plain
                    // ws/http, "127.0.0.1:port") replaces either set.
                    val localHost = System.getProperty("kaoyan.live.host")
                    if (localHost != null) LiveNetEnv.setSecure(false)
                    if (courseFrom == null || courseFrom!!.toInt() != 1) {
                        MelsanorLiveSdk.getInstance().setHost(localHost ?: "live.platform-one.example", localHost ?: "video.platform-one.example", localHost ?: "liveim.platform-one.example")
                    } else {
                        MelsanorLiveSdk.getInstance().setHost(localHost ?: "live.platform-two.example", localHost ?: "video.platform-two.example", localHost ?: "liveim.platform-two.example")
                    }

                    val u = PlatformInitParam(
                        courseEnterBean.liveData!!.sign, courseEnterBean.liveData!!.partnerId, courseEnterBean.liveData!!.roomId,
                        courseEnterBean.liveData!!.userId, if (null == courseEnterBean.liveData!!.userName) "--" else courseEnterBean.liveData!!.userName,
                        courseEnterBean.liveData!!.userRole, courseEnterBean.liveData!!.userAvatar, courseEnterBean.liveData!!.ts
                    )
                    val sourceType = courseEnterBean.source_type
                    // Tracing the rule: source_type 2, course_type 2 and status 3 give "1". The
                    // same values with status 1, or a source_type of 1 with any status, give "0".
                    liveStatus = if (sourceType == null || sourceType!!.toInt() != 2 || courseEnterBean.course_type != 2) "0"
                    else if (courseEnterBean.status == 2 || courseEnterBean.status == 3) "1"
                    else "0"


                    vpv_play.startPlay(
                        courseEnterBean, 0, 0, "1", courseEnterBean.course_type, courseEnterBean.lassProgress, courseEnterBean.title, u, if (courseEnterBean.status == 2 || courseEnterBean.status == 3) courseEnterBean.status else courseEnterBean.status,
                        courseEnterBean.messageList
                    )


                }
            }
        }

    }

    override fun onPanelSelected(tag: Int) {

        if (!NetworkChecker.isConnected()) {
            ToastUtils.showLong(R.string.str_no_net_prompts)
            return
        }
    }

    override fun onFullScreenChanged(isFullScreen: Boolean) {//全屏
        applyFullscreenFlag(isFullScreen)
        // Entering fullscreen forces landscape, and leaving it forces portrait again.
        requestedOrientation = if (isFullScreen) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onPlaybackTick() {//上报观看时间
        reportWatchTime()
    }


    companion object {
        /**
         * Shared by every instance and kept across activity instances. It starts false, and while
         * it is false back closes the activity with no evaluation prompt.
         */
        private var takeShowEnabled = false

        val isTakeShowAllowed: Boolean
            get() {
                return takeShowEnabled
            }

        fun start2(context: Context, courseRoundResourceId: Int, studentId: Int) {
            // When offline, only a toast is shown and no activity starts. The extra keys must
            // match the ones initViews reads, or both ids arrive as 0.
            if (NetworkChecker.isConnected()) {
                val bundle = Intent(context, VideoPlayActivity::class.java).apply {
                    putExtra("CourseRoundResourceId", courseRoundResourceId)
                    putExtra("StudentId", studentId)
                }
                context.startActivity(bundle)
            } else {
                ToastUtils.showLong(R.string.str_no_net_prompts)
            }

        }
    }
}
