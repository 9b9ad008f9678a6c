/*
 * Hooks into the app-wide activity lifecycle to log every transition. It gives each screen whose
 * layout has the common title bar a bold title and a left button that closes the screen. It keeps
 * the shared activity stack in step with creation and destruction. It also maps a zero-based
 * option index to a letter for answer choices. registerActivityCallbacks should run once, early,
 * before the activities it should track are created.
 */
package com.melsanor.kaoyan.ui.question

import android.app.Activity
import android.app.Application
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.Utils
import com.melsanor.comm_core.weight.commtitle.CommTitleView
import com.melsanor.comm_core.weight.commtitle.OnTitleLeftListener
import com.melsanor.kaoyan.MyApplication
import com.yingshi.benke.R
import java.util.logging.Logger

object ActivityLifecycleHelper {

    @JvmStatic
    fun registerActivityCallbacks() {
        // Each call registers one more callback object, so calling this twice would log each event
        // twice and add every activity to the stack twice.
        Utils.getApp().registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(
                activity: Activity,
                savedInstanceState: Bundle?
            ) {
                Logger.getAnonymousLogger()
                    .info("${activity.localClassName} -------------onCreate()------------------")
                // The platform fires this callback from the activity's super.onCreate, so the
                // title bar is found only if the layout is already in place by then; layouts
                // without ct_title are left untouched.
                if (activity.findViewById<View>(R.id.ct_title) != null) {
                    (activity.findViewById<View>(R.id.ct_title) as CommTitleView).apply {
                        titleView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        // Replaces whatever title-bar listener was set before, so the left button
                        // always just finishes this activity.
                        setOnTitleBarListener(object : OnTitleLeftListener() {
                            override fun onLeftClick(v: View) {
                                activity.finish()
                            }
                        })
                    }
                }
                // Paired with the removal in onActivityDestroyed, so the stack holds only
                // activities that have been created and not yet destroyed.
                MyApplication.getActivityStack().add(activity)
            }

            // The started, resumed, paused, stopped and save-state callbacks only log and change
            // no state.
            override fun onActivityStarted(activity: Activity) {
                Logger.getAnonymousLogger()
                    .info("${activity.javaClass} -------------onStart()------------------")
            }

            override fun onActivityResumed(activity: Activity) {
                Logger.getAnonymousLogger()
                    .info("${activity.javaClass.toString()} -------------onResume()------------------")
            }

            override fun onActivityPaused(activity: Activity) {
                Logger.getAnonymousLogger()
                    .info("${activity.javaClass.toString()} -------------onPause()------------------")
            }

            override fun onActivityStopped(activity: Activity) {
                Logger.getAnonymousLogger()
                    .info("${activity.javaClass.toString()} -------------onStop()------------------")
            }

            override fun onActivitySaveInstanceState(
                activity: Activity,
                outState: Bundle
            ) {
                Logger.getAnonymousLogger()
                    .info("${activity.javaClass.toString()} -------------onActivitySaveInstanceState()------------------")
            }

            override fun onActivityDestroyed(activity: Activity) {
                Logger.getAnonymousLogger()
                    .info("${activity.javaClass.toString()} -------------onDestory()------------------")
                MyApplication.getActivityStack().remove(activity)
            }
        })
    }

    /**
     * Maps indexes 0 to 8 to the letters A to I, so 2 gives "C". Any other value, including
     * negatives and 9 or more, gives "X".
     */
    fun optionLetter(i: Int): String {
        return when (i) {
            0 -> "A"
            1 -> "B"
            2 -> "C"
            3 -> "D"
            4 -> "E"
            5 -> "F"
            6 -> "G"
            7 -> "H"
            8 -> "I"
            else -> "X"
        }
    }
}
