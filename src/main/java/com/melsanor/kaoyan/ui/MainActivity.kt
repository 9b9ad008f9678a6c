/*
 * Hosts three bottom tabs (home, study and profile) in a CommNavigationBarView built from
 * index-aligned arrays of fragments, titles and icons. A tab click listener puts the study and
 * profile tabs behind login and sets the status bar style for each tab. The starting tab comes
 * from the showTabPosition extra, both on creation and in onNewIntent. MessageEvent values 1 to 3
 * select tabs 0 to 2. A login started from a tab uses request code 1, and an OK result for it
 * finishes this activity.
 */
package com.melsanor.kaoyan.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.melsanor.comm_core.weight.navigation.CommNavigationBarView
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.base.BaseFragment
import com.melsanor.kaoyan.base.TActivity
import com.melsanor.kaoyan.event.MessageEvent
import com.melsanor.kaoyan.session.UserSession
import com.melsanor.kaoyan.ui.study.StudyFragment
import com.melsanor.kaoyan.ui.home.HomeFragment
import com.melsanor.kaoyan.ui.login.OneClickLoginHelper
import com.melsanor.kaoyan.ui.my.MyFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : TActivity() {
    /**
     * Time of the last blocked tab tap in milliseconds; it starts at 0, so the first blocked tap
     * always starts login.
     */
    private var lastBackPressTime: Long = 0

    /**
     * The four arrays must keep the same length and order, since each tab index picks one entry
     * from each.
     */
    private val fragments: Array<BaseFragment> =
        arrayOf(HomeFragment(), StudyFragment(), MyFragment())
    private val titles =
        arrayOf("首页", "学习", "我的")
    private val normalIcons =
        intArrayOf(R.mipmap.ic_home_no_select, R.mipmap.ic_study_no_select, R.mipmap.ic_me_no_select)
    private val selectIcons =
        intArrayOf(R.mipmap.ic_home_select, R.mipmap.ic_study_select, R.mipmap.ic_me_select)

    companion object {}


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        findViewById<CommNavigationBarView>(R.id.main_cnb).titleItems(titles)
            .normalIconItems(normalIcons)
            .selectIconItems(selectIcons)
            .fragmentList(fragments.asList())
            .fragmentManager(supportFragmentManager)
            .onTabClickListener(object : CommNavigationBarView.OnTabClickListener {
                override fun onTabClickEvent(
                    view: View,
                    position: Int
                ): Boolean {
                    // The study and profile tabs need a login; taps within a second start it only once
                    return if ((position == titles.size - 1 || position == 1) && !UserSession.isLoggedIn()) {
                        // The timestamp is updated on every blocked tap. So taps at 0, 600 and
                        // 1200 ms start login once: 600 and 1200 are each under 1000 ms after the
                        // tap before them.
                        if (System.currentTimeMillis() - lastBackPressTime >= 1000) {
                            OneClickLoginHelper.launchLogin(
                                this@MainActivity,
                                requestCode = 1
                            )
                        }
                        lastBackPressTime = System.currentTimeMillis()
                        return true
                    } else {
                        // The profile tab draws under a transparent status bar; the other tabs get
                        // a white bar with dark text.
                        if (position == titles.size - 1) {
                            immersionBar!!.fitsSystemWindows(false).transparentStatusBar().autoDarkModeEnable(true).init()
                        } else {
                            immersionBar!!.fitsSystemWindows(true).apply {
                                statusBarColor(R.color.white)
                                statusBarDarkFont(true, 0.2f)
                                autoStatusBarDarkModeEnable(true, 0.3f)
                                autoDarkModeEnable(true, 0.2f)
                            }.init()
                        }
                        return false
                    }

                }

            }).build()

        // Without the extra, the home tab at index 0 is selected.
        val position = intent?.getIntExtra("showTabPosition", 0)
        position?.let { findViewById<CommNavigationBarView>(R.id.main_cnb).selectTab(it) }
    }

    override fun initViews() {
    }

    override fun initListeners() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    /**
     * POSTING runs this on the poster's thread, and selectTab touches views, so events should be
     * posted from the main thread; values other than 1 to 3 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun refreshEvent(event: MessageEvent) {

        when (event.value) {
            1 -> findViewById<CommNavigationBarView>(R.id.main_cnb).selectTab(
                0
            )

            2 -> findViewById<CommNavigationBarView>(R.id.main_cnb).selectTab(
                1
            )

            3 -> findViewById<CommNavigationBarView>(R.id.main_cnb).selectTab(
                2
            )
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Posts a fresh MessageEvent to the default bus before reselecting the tab and reapplying
        // the status bar setup.
        EventBus.getDefault().post(MessageEvent())
        val position = intent?.getIntExtra("showTabPosition", 0)
        position?.let { findViewById<CommNavigationBarView>(R.id.main_cnb).selectTab(it) }
        setupImmersionBar()
    }
}
