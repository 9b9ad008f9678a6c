/*
 * Runs a course detail screen with a video player on top, three tab bars kept in step, a content
 * area that switches fragments, and buy and share buttons. createViewModel registers LiveData
 * observers that end the refresh, react to purchases, fill the chapter list, route selected
 * resources and forward order results. initData sets up the fragment switcher, player, chapter
 * list and click handlers, and initTabsOf builds the tabs once product data arrives. Playback goes
 * from openModuleOf to playModuleOf, which parses the resource's url_playback JSON and takes its
 * address from pickVideoUrl. onScrollChange shows or hides the title bar and the pinned tab bar as
 * the page scrolls, and moves the player layout with it.
 */
package com.melsanor.kaoyan.ui.cladetails

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.widget.RadioGroup
import androidx.core.widget.NestedScrollView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.orhanobut.logger.Logger
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.melsanor.comm_core.base.mvvm.BaseMVVMActivity
import com.melsanor.comm_core.helper.setGone
import com.melsanor.comm_core.helper.setVisible
import com.melsanor.comm_core.utils.ImageLoader
import com.melsanor.kaoyan.BuildConfig
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.api.Constants
import com.melsanor.kaoyan.databinding.ClaDetailsBinding
import com.melsanor.kaoyan.entity.MultiClaModuleDataEntity
import com.melsanor.kaoyan.entity.VideoInfoEntity
import com.melsanor.kaoyan.session.SessionHeaders
import com.melsanor.kaoyan.session.UserSession
import com.melsanor.kaoyan.ui.ExitDialog
import com.melsanor.kaoyan.ui.share.ShareDialog
import com.melsanor.kaoyan.ui.cladetails.adapter.ChapterAdapter
import com.melsanor.kaoyan.ui.cladetails.fragment.ClaDescriptFragment
import com.melsanor.kaoyan.ui.cladetails.fragment.ClaItemsFragment
import com.melsanor.kaoyan.ui.cladetails.fragment.ClaMoreFragment
import com.melsanor.kaoyan.ui.cladetails.fragment.CourseWordFragment
import com.melsanor.kaoyan.ui.live.VideoPlayActivity
import com.melsanor.kaoyan.ui.login.OneClickLoginHelper
import com.melsanor.kaoyan.utils.ChildNestScrollView
import com.melsanor.kaoyan.utils.EmptyViewHelper
import com.melsanor.kaoyan.utils.FragmentSwitcher
import com.melsanor.kaoyan.utils.NetworkSpeedMonitor
import com.melsanor.kaoyan.utils.PayResultHelper
import com.yingshi.benke.R as BenkeR
import kotlin.properties.Delegates
import kotlinx.android.synthetic.main.activity_cla_details.*

class ClaDetailsActivity : BaseMVVMActivity<ClaDetailsViewModel>(), RadioGroup.OnCheckedChangeListener,
    NestedScrollView.OnScrollChangeListener {
    // Created and bound to the content container in initData, so initTabsOf and onCheckedChanged
    // must run after initData.
    private lateinit var fu: FragmentSwitcher
    private lateinit var binding: ClaDetailsBinding
    // When true, the next onResume skips resuming playback and clears the flag, so only one resume
    // is affected.
    private var ignoreNextResume = false//OnResume时的特殊处理

    override fun getLayoutId(): Int = R.layout.activity_cla_details

    // 标题栏高度，用于跟踪滚动，实现隐现
    var layoutTitleHeight: Int by Delegates.notNull()

    // Left empty; observers are registered in createViewModel and views are wired in initData.
    override fun bindViewModel(viewModel: ClaDetailsViewModel) {
    }

    override fun initView() {
    }

    override fun initListener() {
    }

    override fun onPause() {
        super.onPause()
        // Pauses the Jzvd player while the screen is not in the foreground; onResume resumes it.
        Jzvd.goOnPlayOnPause()
    }

    override fun onResume() {
        super.onResume()
        // Until isBought reads 1, every resume reloads the course data, so coming back from
        // another screen refreshes the purchase state.
        if (viewModel.isBought.get() != 1) {
            viewModel.loadClaData()
        }
        if (!ignoreNextResume) {
            Jzvd.goOnPlayOnResume()
        } else {
            ignoreNextResume = false
        }
    }

    override fun onBackPressed() {
        // Jzvd.backPress returns true when the player used the press itself, such as leaving
        // fullscreen, and then the activity stays open.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    // Ignores the view passed in and inflates the layout through data binding, so binding exists
    // from this call on.
    override fun setContentView(view: View?) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_cla_details)
        binding.viewModel = viewModel
        // 记录标题栏高度后将其隐藏
        binding.mLayoutTitle.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Recorded once, before the title bar is hidden; onScrollChange reads it, and a
                // notNull delegate throws if it is read before this first layout pass.
                layoutTitleHeight = binding.mLayoutTitle.height
                binding.mLayoutTitle.viewTreeObserver.removeOnGlobalLayoutListener(this)
                binding.mLayoutTitle.setGone()
            }
        })
        binding.mNestedScrollView.viewTreeObserver.addOnGlobalLayoutListener {
            // This listener stays registered, so the minimum height is recomputed on every layout
            // pass and the content area always fills the space below the title bar; it lays out
            // again only when that height changed, else each layout pass would ask for the next.
            val minimumHeight = binding.mNestedScrollView.height - binding.mLayoutTitle.height
            // For example, an 1800 px scroll view and a 150 px title bar give 1650; a later pass
            // with the same sizes changes nothing.
            if (binding.mLayoutClaDetails.minimumHeight != minimumHeight) {
                binding.mLayoutClaDetails.minimumHeight = minimumHeight
                binding.mLayoutClaDetails.requestLayout()
            }
        }
    }

    // Every observer below uses the activity as lifecycle owner and touches binding, so binding
    // must already be set when they fire.
    override fun createViewModel(): ClaDetailsViewModel {
        return ViewModelProvider(this)[ClaDetailsViewModel::class.java].apply viewModel@{


            // A missing extra yields -1, so productId becomes "-1"; onActivityResult turns it back
            // into an Int.
            productId = intent.getIntExtra("ClaProductId", -1).toString()

            // Any load result, success or failure, stops the pull-to-refresh animation.
            loadStateLive.observe(this@ClaDetailsActivity) {
                binding.refreshLayout.finishRefresh()
            }
            isBoughtLive.observe(this@ClaDetailsActivity) {
                // Buying switches to the items tab and ends the preview that was playing.
                if (it == 1) binding.mRbItems.isChecked = true
                if (it == 1) Jzvd.releaseAllVideos()
            }
            // The same image address is loaded into the player poster and both icon views.
            imgUrlLive.observe(this@ClaDetailsActivity) {
                ImageLoader.loadImage(binding.mJzPlayer.posterImageView, it)
                ImageLoader.loadImage(binding.ivCollect, it)
                ImageLoader.loadImage(binding.ivMore, it)
            }
            // The new chapter list goes into the ChapterAdapter installed in initData; the casts
            // throw if the player is not a ClaJzvdStd or the adapter is not set yet.
            playableResourcesLive.observe(this@ClaDetailsActivity) {
                Logger.d("${it.size} | $it")

                ((binding.mJzPlayer as ClaJzvdStd).mRvJzPlayerChapters.adapter as ChapterAdapter).apply {
                    submitChapters(it)
                }
            }

            // Resource selection events go to openModuleOf, which picks between the separate live
            // page and in-place playback.
            resourceSelectedEvent.observe(this@ClaDetailsActivity) {
                openModuleOf(it)
            }
            orderResultLive.observe(this@ClaDetailsActivity) {
                // A submitted order goes on to payment, or to the course when it is already paid.
                PayResultHelper.navigate(this@ClaDetailsActivity, it)
            }

            // Passes each page state to the empty-page helper so the no-data layout follows
            // loading results.
            getStateLiveData().observe(this@ClaDetailsActivity) { state ->
                EmptyViewHelper.show(binding.mIncludeNoDataPage.mLayoutNoData, state)
            }
            // When product data arrives, load-more is turned off and the tabs are built for this
            // product type and purchase state.
            productLive.observe(this@ClaDetailsActivity) {
                binding.refreshLayout.setEnableLoadMore(false)
                initTabsOf()
            }

            resetSignal.observe(this@ClaDetailsActivity) {
                binding.refreshLayout.finishRefresh()
            }

            // Clears the session headers, then shows the exit dialog with an empty tag.
            finishSignal.observe(this@ClaDetailsActivity) {
                SessionHeaders.clearSession()
                ExitDialog().show(supportFragmentManager,"")
            }

            messageLive.observe(this@ClaDetailsActivity) {
            }
        }
    }

    //从类型列表里取一个有效的地址
    private fun pickVideoUrl(videoInfo: VideoInfoEntity): String {
        // The stored quality must be the name of a VideoQuality constant; any other string makes
        // valueOf throw.
        val quality = SPUtils.getInstance().getString("videoPlayDefinition", Constants.VideoQuality.sd.name)
        // The stored quality picks the matching field; for example "hd" returns videoInfo.hd.
        var url = when (Constants.VideoQuality.valueOf(quality)) {
            Constants.VideoQuality.original -> videoInfo.original
            Constants.VideoQuality.sd -> videoInfo.sd
            Constants.VideoQuality.hd -> videoInfo.hd
            Constants.VideoQuality.smooth -> videoInfo.smooth
        }
        // If the preferred field is empty, the fallback order is original, hd, sd, smooth; with sd
        // preferred but empty and original set, original is returned. If every field is empty, the
        // empty preferred value is returned.
        if (url.isNullOrEmpty()) {
            if (videoInfo.original.isNotEmpty()) {
                url = videoInfo.original
            } else if (videoInfo.hd.isNotEmpty()) {
                url = videoInfo.hd
            } else if (videoInfo.sd.isNotEmpty()) {
                url = videoInfo.sd
            } else if (videoInfo.smooth.isNotEmpty()) {
                url = videoInfo.smooth
            }
        }
        return url
    }

    private fun initTabsOf() {
        viewModel.apply {
            // Tab order is description, then items when claType is 1 or more otherwise, then
            // courseware; the switcher refers to them by class.
            fu.addFragment(ClaDescriptFragment.newInstance())
            fu.addFragment(if (claType.get() == 1) ClaItemsFragment.newInstance() else ClaMoreFragment.newInstance())
            fu.addFragment(CourseWordFragment.newInstance())

            mRgClaDetailsTab?.let { group ->
                group.check(if (isBought.get() == 1) BenkeR.id.mRbItems else BenkeR.id.mRbDescript)
                fu.showFragment(
                    if (isBought.get() == 1) {
                        if (claType.get() == 1) {
                            ClaItemsFragment::class.java
                        } else ClaMoreFragment::class.java
                    } else {
                        ClaDescriptFragment::class.java
                    }
                )
                // Listeners are attached after the initial check call, so that selection does not
                // go through onCheckedChanged.
                group.setOnCheckedChangeListener { rgGroup, checkedId -> onCheckedChanged(rgGroup, checkedId) }
            }
            // The second and third tab bars get the same initial selection so all three agree.
            mRgClaDetailsTab1.check(if (isBought.get() == 1) BenkeR.id.mRbItems1 else BenkeR.id.mRbDescript1)
            mRgClaDetailsTab1.setOnCheckedChangeListener { rgGroup, checkedId -> onCheckedChanged(rgGroup, checkedId) }
            mRgClaDetailsTab2.check(if (isBought.get() == 1) BenkeR.id.mRbItems2 else BenkeR.id.mRbDescript2)
            mRgClaDetailsTab2.setOnCheckedChangeListener { rgGroup, checkedId -> onCheckedChanged(rgGroup, checkedId) }
        }
    }

    override fun initData(view: View?, savedInstanceState: Bundle?) {
        fu = FragmentSwitcher()
        // Fragments are placed into mLayoutClaDetails, the area whose minimum height
        // setContentView keeps up to date.
        fu.fragmentManager = supportFragmentManager
        fu.contentLayoutId = R.id.mLayoutClaDetails

        mImgBack.setOnClickListener {
            finish()
        }
        mImgBack1.setOnClickListener {
            finish()
        }

        // Pull-to-refresh reloads the data; loadStateLive and resetSignal stop the animation.
        binding.refreshLayout.setOnRefreshListener(OnRefreshListener {
            viewModel.loadClaData()
        })

        //播放器初始化设置
        (binding.mJzPlayer as ClaJzvdStd).run {
            // These Jzvd settings are static, so they apply to every Jzvd player in the process:
            // no saved progress, no Wi-Fi prompt, landscape (0) in fullscreen and portrait (1)
            // otherwise, per Android's orientation constants.
            Jzvd.SAVE_PROGRESS = false
            Jzvd.WIFI_TIP_DIALOG_SHOWED = true
            Jzvd.FULLSCREEN_ORIENTATION = 0
            Jzvd.NORMAL_ORIENTATION = 1

            //是否是首次进入播放界面
            setIsFirstEnter(SPUtils.getInstance().getBoolean("ClaDetailsActivityIsFirstEnter", true))
            // The monitor is tied to the activity lifecycle and writes each speed reading into the
            // player's loading text, such as "120kb/s".
            this@ClaDetailsActivity.lifecycle.addObserver(NetworkSpeedMonitor(this@ClaDetailsActivity) { speed ->
                loadingSpeedText.text = "${speed}kb/s"
            }.observer())

            // Tapping the chapter overlay hides it.
            mLayoutJzPlayerChapters.setOnClick {
                mLayoutJzPlayerChapters.setGone()
            }
            // 关闭首次进入提示
            mTvCloseNotes.setOnClickListener {
                // The preference is written before the notes hide, so the first-entry hint stays
                // off on later visits too.
                SPUtils.getInstance().put("ClaDetailsActivityIsFirstEnter", false)
                setIsFirstEnter(false)
                mLayoutNotes.setGone()
            }
            //列表项
            mRvJzPlayerChapters?.apply {
                layoutManager = LinearLayoutManager(this@ClaDetailsActivity)
                adapter = ChapterAdapter().apply {
                    // A chapter plays only if the course is bought or the chapter is free, and
                    // only if it has a playback address; otherwise a toast explains why. playingId
                    // is recorded only for unbought courses.
                    itemClickCallback = { position, data ->
                        if (viewModel.isBought.get() != 1 && data.is_free != 1) {
                            ToastUtils.showShort("请先报名")
                        } else {
                            if (data.url_playback.isNullOrBlank()) {
                                ToastUtils.showLong("视频资源正在努力上传中")
                            } else {
                                if (viewModel.isBought.get() != 1) {
                                    viewModel.playingId = data.id ?: -1
                                }
                                setPlayingChapter(position)
                                mLayoutJzPlayerChapters.setGone()
                                // The chosen chapter is played in place (fromIntent true).
                                playModuleOf(data, true)
                            }
                        }
                    }
                }
            }

            //开始发起日志记录回报 -任务,并记录播放进度
            viewModel.startProgressReporting({
                // The player position is in milliseconds and is reported in whole seconds, e.g.
                // 83500 becomes 83.
                binding.mJzPlayer.currentPositionWhenPlaying / 1000
            })


            //播放器动作回调时复位滚动并显示选项卡
            setJzvdActionEventListener(object : ClaJzvdStd.ActionEventListener {
                // Scrolling the outer view back by the inner offset keeps the content still, e.g.
                // an inner scrollY of 120 resets to 0 while the outer view moves up 120; the
                // pinned tab bar is then shown.
                override fun onEnterFullscreen() {
                    val originalY = mLayoutPlayContent.scrollY
                    mLayoutPlayContent.scrollTo(0, 0)
                    mNestedScrollView.scrollBy(0, -originalY)
                    mRgClaDetailsTab2.setVisible()
                }

                override fun onQuitFullscreen() {
                    val originalY = mLayoutPlayContent.scrollY
                    mLayoutPlayContent.scrollTo(0, 0)
                    mNestedScrollView.scrollBy(0, -originalY)
                    mRgClaDetailsTab2.setVisible()
                }
            })
        }

        //下单按钮点击
        binding.mTvApply.setOnClick {
            // Logged-in users submit the order and orderResultLive carries the result; others are
            // sent to one-click login.
            if (UserSession.isLoggedIn()) {
                viewModel.submitOrder()
            } else {
                OneClickLoginHelper.launchLogin(this@ClaDetailsActivity, 3, 1)
            }
        }

        //显示share
        if (BuildConfig.SharedEnabled) {
            // The build flag only sets visibility; the click handlers below are attached in both
            // cases.
            binding.mImgClaShared.setVisible()
            binding.mImgClaShared1.setVisible()
        } else {
            binding.mImgClaShared.setGone()
            binding.mImgClaShared1.setGone()
        }

        binding.mImgClaShared.setOnClick(shareAction())
        binding.mImgClaShared1.setOnClick(shareAction())

        // Scroll changes go to this activity's onScrollChange, which runs the title and tab-bar
        // logic.
        mNestedScrollView.setOnScrollChangeListener(this)
        mNestedScrollView.setNestScrollViewScrollStateListener(object : ChildNestScrollView.ScrollStateListener {
            override fun onScrollStateChanged(state: Int) {
                Log.i("ClaDetailsActivity", "NestedScrollView scroll state is $state")
            }
        })

        mTvSecondTitle.setOnClick {
            // Without a current resource the tap does nothing.
            val resource = viewModel.currentResource ?: return@setOnClick
            //直播资源跳转到单独的播放页
            if (resource.source_type == 2) {
                // Source type 2 opens the separate playback page; a missing round resource id is
                // sent as 0.
                VideoPlayActivity.start2(this@ClaDetailsActivity, resource.course_round_resource_id ?: 0, viewModel.studentId)
            } else {
                //复位播放布局滚动，显示选项卡并继续播放
                val originalY = mLayoutPlayContent.scrollY
                mLayoutPlayContent.scrollTo(0, 0)
                mNestedScrollView.scrollBy(0, -originalY)
                mLayoutTitle.setGone()
                mRgClaDetailsTab2.setVisible()
                Jzvd.goOnPlayOnResume()
            }
        }
    }

    // Each call builds a new handler; it shows the share dialog only when shareEntity is not null,
    // else the tap does nothing.
    private fun shareAction() = object : (Any?) -> Unit {
        override fun invoke(p1: Any?) {
            viewModel.shareEntity?.run {
                ShareDialog(this@ClaDetailsActivity, title, url, imgUrl = img, url = url).show(
                    supportFragmentManager,""
                )
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A successful result for request 1 reopens this screen for the same product and closes
        // this one; one for request 0 only reloads the data.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            ClaDetailsLauncher.launch(this, viewModel.productId.toInt())
            finish()
        }
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            viewModel.loadClaData()
        }
    }

    //打开模块，
    private fun openModuleOf(resource: MultiClaModuleDataEntity) {
        //当前点击资源是否为视频回放直播
        if (resource.source_type == 2) {
            // Source type 2 leaves this screen for the separate page; every other type plays here.
            VideoPlayActivity.start2(this, resource.course_round_resource_id ?: 0, viewModel.studentId)
            //跳转页面
        } else {
            playModuleOf(resource)
        }
    }

    //播放模块
    private fun playModuleOf(resource: MultiClaModuleDataEntity, fromIntent: Boolean = false) {
        // The title is set before the address check, so it updates even when nothing plays.
        viewModel.description.set(resource.course_name)
        if (resource.url_playback == null) return

        // url_playback is a JSON array of VideoInfoEntity; Gson throws on malformed JSON, and only
        // the first entry is used, with a null first entry returning silently.
        val jjsonArray: List<VideoInfoEntity?>? = Gson().fromJson(
            resource.url_playback,
            object : TypeToken<List<VideoInfoEntity>>() {}.type
        )


        //如果数组为空，提示后返回
        if (jjsonArray.isNullOrEmpty()) {
            ToastUtils.showLong("未获取到播放地址，请后台予以核对！")

            return
        }
        val videoInfo = jjsonArray[0] ?: return

        //判断播放界面是否处于隐藏状态，如果处于隐藏状态则显示
        if (mLayoutPlayContent.visibility == View.GONE) {
            mLayoutPlayContent.setVisible()
        }

        // In-place chapter playback calls setUp with the extra argument and skips the scroll
        // adjustment below.
        if (fromIntent) {
            mJzPlayer.setUp(pickVideoUrl(videoInfo), resource.course_name, 1)
        } else {
            //单独播放并响应调整播放界面滚动位置

            if ((mJzPlayer?.jzDataSource?.currentUrl?.toString() == pickVideoUrl(videoInfo))) {
                // When the player already holds the same address it resumes instead of reloading,
                // so the position is kept.
                Jzvd.goOnPlayOnResume()
            } else {
                mJzPlayer.setUp(pickVideoUrl(videoInfo), resource.course_name)
            }
            // Resets the player layout's inner scroll and moves the outer view up by the player
            // height so the player comes into view.
            mLayoutPlayContent.scrollTo(0, 0)
            mNestedScrollView.scrollBy(0, -mJzPlayer.height)
        }

        // Playback starts only when the course is bought or the resource is free; otherwise the
        // player is only set up.
        if (viewModel.isBought.get() == 1 || resource.is_free == 1) {
            //改变rg2状态
            if (mLayoutTitle.visibility == View.VISIBLE) {
                mLayoutTitle.setGone()
            }
            mRgClaDetailsTab2.setVisible()
            //滚动到最合适的地方
            mNestedScrollView.scrollTo(0, -mJzPlayer.height)
            mJzPlayer.startVideo()
        }
    }

    //响应选项卡切换
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // Any of the three radio buttons for a tab maps to the same fragment; an unknown id falls
        // back to ClaMoreFragment.
        if (group == null) return
        val clazz = when (checkedId) {
            BenkeR.id.mRbDescript,
            BenkeR.id.mRbDescript1,
            BenkeR.id.mRbDescript2,
            -> ClaDescriptFragment::class.java

            BenkeR.id.mRbItems,
            BenkeR.id.mRbItems1,
            BenkeR.id.mRbItems2,
            ->
                if (viewModel.claType.get() == 1) ClaItemsFragment::class.java else ClaMoreFragment::class.java

            BenkeR.id.mRbWord,
            BenkeR.id.mRbWord1,
            BenkeR.id.mRbWord2,
            -> CourseWordFragment::class.java
            else -> ClaMoreFragment::class.java
        }
        fu.showFragment(clazz)

        // Checking the matching buttons in the other bars fires their listeners too. Tapping
        // mRbDescript runs this method for mRbDescript1 and then mRbDescript2, and stops when the
        // remaining buttons are already checked, so showFragment runs three times with the same
        // class.
        when (checkedId) {
            BenkeR.id.mRbDescript -> {
                mRbDescript1.isChecked = true
                mRbDescript2.isChecked = true
            }
            BenkeR.id.mRbDescript1 -> {
                mRbDescript.isChecked = true
                mRbDescript2.isChecked = true
            }
            BenkeR.id.mRbDescript2 -> {
                mRbDescript.isChecked = true
                mRbDescript1.isChecked = true
            }
            BenkeR.id.mRbItems -> {
                mRbItems1.isChecked = true
                mRbItems2.isChecked = true
            }
            BenkeR.id.mRbItems1 -> {
                mRbItems.isChecked = true
                mRbItems2.isChecked = true
            }
            BenkeR.id.mRbItems2 -> {
                mRbItems.isChecked = true
                mRbItems1.isChecked = true
            }
            BenkeR.id.mRbWord -> {
                mRbWord1.isChecked = true
                mRbWord2.isChecked = true
            }
            BenkeR.id.mRbWord1 -> {
                mRbWord.isChecked = true
                mRbWord2.isChecked = true
            }
            BenkeR.id.mRbWord2 -> {
                mRbWord.isChecked = true
                mRbWord1.isChecked = true
            }
        }
    }

    override fun onDestroy() {
        // The player is released before the activity is torn down, so no video keeps playing after
        // the screen closes.
        Jzvd.releaseAllVideos()
        super.onDestroy()
    }

    //根据滚动修改标题栏布局
    override fun onScrollChange(nestedScrollView: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        val rgGroupY = mRgClaDetailsTab.y
        val deltaY = scrollY - oldScrollY
        val layoutPlayContentScrollY = mLayoutPlayContent.scrollY
        Log.i("ClaDetailsActivity", "$scrollY $deltaY $layoutPlayContentScrollY ${mLayoutPlayContent.height}")


        // While the player is visible and its state is not 6, only the pinned tab bar changes: it
        // shows once the page is scrolled and the first tab bar's y is not zero.
        if (mLayoutPlayContent.visibility == View.VISIBLE && mJzPlayer.state != 6) {
            if (scrollY > 0 && rgGroupY != 0.0f) {
                binding.mRgClaDetailsTab2.visibility = View.VISIBLE
            } else {
                binding.mRgClaDetailsTab2.visibility = View.GONE
            }
        } else {
            // The threshold is the scroll point where the first tab bar's bottom slides under the
            // title bar, e.g. top 600, title 150 and height 100 give 550.
            var threshold = mRgClaDetailsTab.top - layoutTitleHeight + mRgClaDetailsTab.height

            // With the pinned bar shown, the player layout's own scroll plus this step is compared
            // with the threshold; otherwise the page's scrollY is used.
            if (mRgClaDetailsTab2.visibility == View.VISIBLE) {
                if (mLayoutPlayContent.scrollY + deltaY >= threshold && mRgClaDetailsTab2.y != 0.0f) {
                    if (mLayoutTitle.visibility == View.GONE) {
                        mLayoutTitle.setVisible()
                    }
                }
                if (mLayoutPlayContent.scrollY + deltaY < threshold && mRgClaDetailsTab2.y != 0.0f) {
                    if (mLayoutTitle.visibility == View.VISIBLE) {
                        mLayoutTitle.setGone()
                    }
                }
            } else {
                if (scrollY >= threshold && rgGroupY != 0.0f) {
                    if (mLayoutTitle.visibility == View.GONE) {
                        mLayoutTitle.setVisible()
                    }
                }
                if (scrollY < threshold && rgGroupY != 0.0f) {
                    if (mLayoutTitle.visibility == View.VISIBLE) {
                        mLayoutTitle.setGone()
                    }
                }
            }
            if (mLayoutPlayContent.visibility == View.VISIBLE) {
                // The player layout's inner scroll follows the page and stops at 0, e.g. inner 20
                // with a step of -50 resets to 0 instead of going to -30.
                if (mLayoutPlayContent.scrollY + deltaY < 0) {
                    mLayoutPlayContent.scrollTo(0, 0)
                } else {
                    mLayoutPlayContent.scrollBy(0, deltaY)
                }
            }
        }


    }

    companion object
}
