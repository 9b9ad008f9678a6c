/*
 * Hosts a live or recorded class room inside one LinearLayout. It inflates view_video_play, hands
 * its ppt and video containers to the shared MelsanorLiveSdk, and turns the SDK's player, room,
 * chat, sequence and promotion callbacks into overlays, chat rows and calls on onChange. The
 * integer field live is the shared room state: onLiveResume sets 2, pauseStatus sets 3 and
 * makeVideoOverStatus sets 5, and layout, chat visibility and the speed indicator all read it.
 * Because onChange and suiTangKaoUrl are lateinit, the host must call setOnVideoChange and
 * setSuiTangKangUrl before startPlay or before the user can tap the matching icons;
 * setActivityContext is optional, but without it the dialogs are skipped. A star-rating panel with
 * a tag grid and a coroutine-driven network speed label run beside playback.
 */
package com.melsanor.kaoyan.ui.live

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.net.TrafficStats
import android.text.Html
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melsanor.dialog.SuiTangKaoDialog
import com.melsanor.comm_core.utils.ImageLoader
import com.melsanor.comm_core.utils.NetworkChecker
import com.melsanor.comm_core.helper.dpToPx
import com.melsanor.comm_core.helper.setGone
import com.melsanor.comm_core.helper.setVisible
import com.melsanor.kaoyan.R
import com.melsanor.kaoyan.api.Constants
import com.melsanor.kaoyan.entity.live.CourseEnterBean
import com.melsanor.kaoyan.entity.live.MessageListBean
import com.melsanor.kaoyan.ui.home.NoOpClickListener
import com.melsanor.kaoyan.session.SessionHeaders
import com.melsanor.kaoyan.ui.ExitDialog
import com.melsanor.melsanor_live_sdk.MelsanorLiveSdk
import com.melsanor.melsanor_live_sdk.listener.ImListener
import com.melsanor.melsanor_live_sdk.listener.OnLiveListener
import com.melsanor.melsanor_live_sdk.listener.PlayerListener
import com.melsanor.melsanor_live_sdk.listener.PromotesListener
import com.melsanor.melsanor_live_sdk.listener.SequenceListener
import com.melsanor.melsanor_live_sdk.websocket.WebSocketClient
import com.melsanor.melsanor_live_sdk.websocket.packet.im.ImLiveAnnouncement
import com.melsanor.melsanor_live_sdk.websocket.packet.im.ImLiveForbidStatus
import com.melsanor.melsanor_live_sdk.websocket.packet.im.ImLiveLoginRes
import com.melsanor.melsanor_live_sdk.websocket.packet.im.ImLiveReceiveMsgNotify
import com.melsanor.melsanor_live_sdk.websocket.packet.im.ImLiveSendMsgRes
import com.melsanor.melsanor_live_sdk.websocket.packet.im.PullVideoMsgRecord
import com.melsanor.melsanor_live_sdk.websocket.packet.im.base.ImLiveUserInOutNotify
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.BeginLive
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.ContinueLive
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.EndLive
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PauseLive
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlatformInitParam
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Promote
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.SuiTangKaoNotify
import com.melsanor.melsanor_live_sdk.widget.SLVideoControlView
import com.yingshi.benke.R as BenkeR
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import tv.danmaku.ijk.media.player.IMediaPlayer

/**
 * Properties and the init block run in declaration order, so every listener field declared above
 * init already exists when init wires up the views.
 */
@Suppress("unused")
class VideoPlayView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Declared inner so that its close handler can reach the outer view's findViewById and hide
     * the whole goods strip.
     */
    inner class GoodsAdapter : BaseQuickAdapter<Promote.DataBean, BaseViewHolder>(
                    R.layout.item_video_play_goods
            ) {
        /**
         * Each card is 85dp tall and the screen width minus 80dp wide, so the next card peeks in.
         * A single card is the screen width minus 32dp wide: on a 1080px screen at density 3 that
         * is 1080-96=984px instead of 1080-240=840px.
         */
        override fun convert(holder: BaseViewHolder, item: Promote.DataBean) {
            holder.setText(R.id.tv_goods_name, item.name)
            ImageLoader.display(holder.getView(R.id.iv_goods_img), item.pictureUrl, 2)
            val root: RelativeLayout = holder.getView(BenkeR.id.rl_root)
            val params = root.layoutParams
            // The cast requires rl_root to sit inside a LinearLayout in item_video_play_goods; any
            // other parent throws ClassCastException.
            val linearLayoutParams = params as LinearLayout.LayoutParams
            linearLayoutParams.height = NetworkChecker.dp2px(85f)
            linearLayoutParams.width = ScreenUtils.getScreenWidth() - NetworkChecker.dp2px(80f)
            if (itemCount == 1) {
                linearLayoutParams.width = ScreenUtils.getScreenWidth() - NetworkChecker.dp2px(32f)
            } else {
                // Only the last card of several gets the 16dp right margin, so the end of the
                // strip keeps a gap.
                if (holder.position == itemCount - 1) {
                    linearLayoutParams.rightMargin = NetworkChecker.dp2px(16f)
                }
            }
            root.layoutParams = linearLayoutParams
            // After a removal notifyDataSetChanged rebinds every card, so the width rules above
            // are applied again for the new count; going from two cards to one widens the one that
            // is left.
            holder.getView<View>(R.id.iv_goods_close).setOnClickListener {
                remove(holder.position)
                notifyDataSetChanged()
                // Once the last card is closed, the whole strip is hidden rather than left as an
                // empty band.
                if (itemCount == 0) {
                    findViewById<RecyclerView>(R.id.rv_goods_list).visibility = View.GONE
                }
            }
            holder.itemView.setOnClickListener(NoOpClickListener)
        }
    }

    /**
     * Renders each chat message as one HTML line in tv_name, with the sender colored by role and
     * the text in light gray.
     */
    class ChatAdapter : BaseQuickAdapter<ImLiveSendMsgRes.DataBean, BaseViewHolder>(R.layout.item_video_play_chat) {
        override fun convert(holder: BaseViewHolder, item: ImLiveSendMsgRes.DataBean) {
            val tvName = holder.getView<TextView>(R.id.tv_name)
            // msgType "1" marks an ordinary user and gets blue; every other value gets orange.
            val color = if (item.msgType == "1") "<font color='#55a4ff'>" else "<font color='#FC8D40'>"
            // Non-ordinary senders get a role suffix: "2" adds the teacher marker, and any other
            // value adds the assistant marker.
            val name = if (item.msgType == "1") item.name else {
                "${item.name}" + if (item.msgType == "2") "(老师)" else "(助教)"
            }
            // Name and message are HTML-escaped before they go into the markup, so a message such
            // as "<b>hi</b>" shows its tags literally instead of being parsed by Html.fromHtml. A
            // null name becomes the text "null" through the string template.
            val encodedName = TextUtils.htmlEncode("$name")
            val encodedMsg = TextUtils.htmlEncode("${item.msgData}")
            tvName.text = Html.fromHtml("$color${encodedName}:  </font><font color='#f5f5f5'>${encodedMsg}</font>")
        }
    }

    /**
     * Routes the close button, the five stars and the commit button to onClick, then sets up the
     * tag grid; init calls it once after inflation.
     */
    private fun initStarListeners() {

        findViewById<ImageView>(R.id.close).setOnClickListener {
            onClick(it)
        }
        findViewById<ImageView>(R.id.star1).setOnClickListener {
            onClick(it)
        }
        findViewById<ImageView>(R.id.star2).setOnClickListener {
            onClick(it)
        }
        findViewById<ImageView>(R.id.star3).setOnClickListener {
            onClick(it)
        }
        findViewById<ImageView>(R.id.star4).setOnClickListener {
            onClick(it)
        }
        findViewById<ImageView>(R.id.star5).setOnClickListener {
            onClick(it)
        }
        findViewById<TextView>(R.id.commit).setOnClickListener {
            onClick(it)
        }
        initGridView()
    }

    /**
     * The null check lets layouts without a gridview skip tag selection.
     */
    private fun initGridView() {
        if (findViewById<MyGridView>(R.id.gridview) != null) {
            findViewById<MyGridView>(R.id.gridview).setOnItemClickListener { parent, view, position, id ->
                val item = gridItems?.get(position) ?: (view as TextView).text.toString()
                // Tapping a tag toggles it: a tag already in listStr is removed, and any other tag
                // is added.
                if (listStr.contains(item)) {
                    listStr.remove(item)
                } else {
                    listStr.add(item)
                }
                // The highlight is chosen from the TextView's text, so selected tags get the
                // orange style and deselected ones the gray style.
                val tv = view as TextView
                val text = tv.text.toString()
                if (listStr.contains(text)) {
                    tv.setBackgroundResource(R.drawable.shape_content_canable)
                    tv.setTextColor(Color.parseColor("#f57039"))
                } else {
                    tv.setBackgroundResource(R.drawable.shape_content_unable)
                    tv.setTextColor(Color.parseColor("#666666"))
                }
            }
        }
    }

    /**
     * Draws the rating for level 1 to 5: it sets the dengji label, marks stars 2..level as
     * selected and the rest as unselected, and sets a level-specific hint only when finishHint is
     * empty. star1 is never changed here, so it always keeps its layout image.
     */
    private fun updateStarLevel(level: Int, finishHint: String, canable: Boolean) {
        // With canable false the stars, the text box and the grid are locked and the commit button
        // gets the disabled background; nothing here unlocks them again.
        if (!canable) {
            findViewById<ImageView>(R.id.star1).setClickable(false)
            findViewById<ImageView>(R.id.star2).setClickable(false)
            findViewById<ImageView>(R.id.star3).setClickable(false)
            findViewById<ImageView>(R.id.star4).setClickable(false)
            findViewById<ImageView>(R.id.star5).setClickable(false)
            findViewById<EditText>(R.id.content).setEnabled(false)
            findViewById<MyGridView>(R.id.gridview).setEnabled(false)
            findViewById<TextView>(R.id.commit)
                    .setBackgroundResource(R.drawable.shape_btn_un_enable)
        }
        // For example, level 3 leaves star1 as it is, selects star2 and star3, and clears star4
        // and star5. A level outside 1..5 changes no image or label.
        if (level == 1) {
            findViewById<TextView>(R.id.dengji).text = "非常差"
            findViewById<ImageView>(R.id.star2).setImageResource(R.mipmap.starweixuanzhong)
            findViewById<ImageView>(R.id.star3).setImageResource(R.mipmap.starweixuanzhong)
            findViewById<ImageView>(R.id.star4).setImageResource(R.mipmap.starweixuanzhong)
            findViewById<ImageView>(R.id.star5).setImageResource(R.mipmap.starweixuanzhong)
            if (TextUtils.isEmpty(finishHint))
                findViewById<EditText>(R.id.content).setHint(R.string.star1)
        } else if (level == 2) {
            findViewById<TextView>(R.id.dengji).text = "差"
            findViewById<ImageView>(R.id.star2).setImageResource(R.mipmap.starxuanzhong);
            findViewById<ImageView>(R.id.star3).setImageResource(R.mipmap.starweixuanzhong);
            findViewById<ImageView>(R.id.star4).setImageResource(R.mipmap.starweixuanzhong);
            findViewById<ImageView>(R.id.star5).setImageResource(R.mipmap.starweixuanzhong);
            if (TextUtils.isEmpty(finishHint))
                findViewById<EditText>(R.id.content).setHint(R.string.star2);
        } else if (level == 3) {
            findViewById<TextView>(R.id.dengji).text = "一般"
            findViewById<ImageView>(R.id.star2).setImageResource(R.mipmap.starxuanzhong);
            findViewById<ImageView>(R.id.star3).setImageResource(R.mipmap.starxuanzhong);
            findViewById<ImageView>(R.id.star4).setImageResource(R.mipmap.starweixuanzhong);
            findViewById<ImageView>(R.id.star5).setImageResource(R.mipmap.starweixuanzhong);
            if (TextUtils.isEmpty(finishHint))
                findViewById<EditText>(R.id.content).setHint(R.string.star3);
        } else if (level == 4) {
            findViewById<TextView>(R.id.dengji).text = "好"
            findViewById<ImageView>(R.id.star2).setImageResource(R.mipmap.starxuanzhong);
            findViewById<ImageView>(R.id.star3).setImageResource(R.mipmap.starxuanzhong);
            findViewById<ImageView>(R.id.star4).setImageResource(R.mipmap.starxuanzhong);
            findViewById<ImageView>(R.id.star5).setImageResource(R.mipmap.starweixuanzhong);
            if (TextUtils.isEmpty(finishHint))
                findViewById<EditText>(R.id.content).setHint(R.string.star4);
        } else if (level == 5) {
            findViewById<TextView>(R.id.dengji).text = "非常好"
            findViewById<ImageView>(R.id.star2).setImageResource(R.mipmap.starxuanzhong);
            findViewById<ImageView>(R.id.star3).setImageResource(R.mipmap.starxuanzhong);
            findViewById<ImageView>(R.id.star4).setImageResource(R.mipmap.starxuanzhong);
            findViewById<ImageView>(R.id.star5).setImageResource(R.mipmap.starxuanzhong);
            if (TextUtils.isEmpty(finishHint))
                findViewById<EditText>(R.id.content).setHint(R.string.star5);
        }
    }

    /**
     * Tags picked in the grid, in the order they were tapped; commit reads them.
     */
    internal var listStr: MutableList<String> = ArrayList()
    private var gridItems: List<String>? = null
    lateinit var courseEnterResponse: CourseEnterBean
    /**
     * The default of 5 stars means that, unless a lower star is tapped, commit accepts an empty
     * comment.
     */
    internal var star = 5
    /**
     * When true, the next close tap only hides the rating panel and clears this flag.
     */
    private var finishShow = false
    /**
     * 1 blocks commit with an "already rated" toast; 0 lets the back button offer the rating
     * panel.
     */
    var evaluate = 0
    private var lastType = 0
    /**
     * The previous byte count and time sample; formatSpeed computes each speed from the difference
     * to them.
     */
    var lastTotalRxBytes = 0L
    var lastTimeStamp = 0L
    /**
     * Sequence time of the last onPlaybackTick, and the baseline for the next one.
     */
    var currentTime: Long = 0
    /**
     * Room state code: 0 room not found, 1 not started, 2 live, 3 paused, 4 handled as playback, 5
     * ended or replay pending, as the branches in startPlay show.
     */
    var live = 0
    /**
     * A seek position from the control view that waits here until the next buffering start applies
     * it.
     */
    private var seekPosition = 0
    lateinit var s: SLVideoControlView
    private var dingjinStatus = 0
    private var yhqStatus = 0
    /**
     * The coroutine that refreshes the speed label; it is checked with isInitialized because it
     * exists only after the first showNetSpeed.
     */
    lateinit var job: Job
    private var activity: AppCompatActivity? = null
    /**
     * True until the first sequence callback, which uses it to take currentTime as the tick
     * baseline.
     */
    var first = true
    private var speed = 1.0f

    /**
     * Created on the first tap with the url current at that moment and reused after that, so later
     * calls to setSuiTangKangUrl do not reach an existing dialog.
     */
    private var suiTangKaoDialog: SuiTangKaoDialog? = null
    private lateinit var suiTangKaoUrl: String
    lateinit var onChange: OnVideoChangeListener

    /**
     * Lazy, so QuestionWidget gets this view only when startPlay hands it to the SDK.
     */
    private val questionWidget: QuestionWidget by lazy { QuestionWidget(this, context) }
    /**
     * Not synchronized: it is first touched in init on the UI thread and used only from UI
     * callbacks after that.
     */
    private val videoControlView by lazy(LazyThreadSafetyMode.NONE) { VideoControlView(context) }

    private val chatAdapter by lazy(LazyThreadSafetyMode.NONE) { ChatAdapter() }
    private val goodsAdapter by lazy(LazyThreadSafetyMode.NONE) { GoodsAdapter() }
    /**
     * The message is trimmed of spaces and control characters (anything <= ' '); a blank result
     * stops with a toast. The text is read and trimmed again when it is passed to sendMsg.
     */
    internal var onClickSend: View.OnClickListener = View.OnClickListener {
        val sendInfo = findViewById<EditText>(R.id.et_msg).text.toString().trim { it <= ' ' }
        if (sendInfo.isEmpty()) {
            ToastUtils.showLong("发送内容不能为空")
            return@OnClickListener
        }
        if (!NetworkChecker.isNetworkAvailable()) {
            ToastUtils.showShort(R.string.live_no_net)
        }
        melsanorLiveSdk.sendMsg(findViewById<EditText>(R.id.et_msg).text.toString().trim { it <= ' ' });
    }
    var mType: String = ""
    var takeShow = false
    /**
     * operate 0 replaces the goods list and shows the strip only when the list is not empty; any
     * other operate hides the strip but keeps the adapter's data.
     */
    internal var promote: PromotesListener = object : PromotesListener {
        override fun onPlaybackPromotesNotify(promotes: Array<out Promote>) {
        }

        override fun onLivePromotesNotify(promote: Promote) {
            val data = promote.data
            if (promote.operate == 0) {
                goodsAdapter.setNewData(data)
                if (data.isNotEmpty()) {
                    findViewById<RecyclerView>(R.id.rv_goods_list).visibility = View.VISIBLE
                } else {
                    findViewById<RecyclerView>(R.id.rv_goods_list).visibility = View.GONE
                }
            } else {
                findViewById<RecyclerView>(R.id.rv_goods_list).visibility = View.GONE
            }
        }
    }
    var liveEndListener: () -> Unit = {}
    /**
     * Swaps which area shows the video and which shows the ppt.
     */
    internal var change: OnClickListener = object : OnClickListener {
        override fun onClick(v: View?) {
            melsanorLiveSdk.exchangeVideoAndPpt()
        }
    }
    internal var onLiveListener: OnLiveListener = object : OnLiveListener {
        // A connected video socket starts the speed label; a failure shows a toast; every other
        // state is ignored.
        override fun onVideoWebSocketStateChanged(state: WebSocketClient.State) {
            when (state) {
                WebSocketClient.State.CONNECTED -> showNetSpeed()
                WebSocketClient.State.FAIL -> ToastUtils.showLong("连接失败,退出重试")
                else -> {
                }
            }
        }

        // Begin and continue both end up in onLiveResume, so live becomes 2 and the status overlay
        // is hidden.
        override fun onBeginLive(beginLive: BeginLive) {
            ToastUtils.showLong("开始上课")
            onLiveResume()
        }

        // The ended overlay is set up before the host's end callback runs, so the host sees live
        // already at 5.
        override fun onEndLive(endLive: EndLive) {
            makeVideoOverStatus()
            liveEndListener.invoke()
        }

        override fun onPauseLive(pauseLive: PauseLive) {
            ToastUtils.showLong("暂停中，休息一下马上回来")
            // Uses a zero delay, so the paused controls appear on the next main-loop turn.
            pauseStatus(0L)
        }

        override fun onContinueLive(continueLive: ContinueLive) {
            ToastUtils.showLong("继续上课")
            onLiveResume()
        }

        // Stops the SDK and clears the session before showing ExitDialog; without a set activity
        // the dialog is not shown, but the stop and clear still happen.
        override fun onVideoKickOutNotify(kickOutReason: Int) {
            melsanorLiveSdk.onStop()
            SessionHeaders.clearSession()
            val dialog = ExitDialog()
            activity?.let { dialog.show(it.supportFragmentManager, "") }
        }

        override fun onReceiveSuiTangKaoNotify(suiTangKaoNotify: SuiTangKaoNotify) {
            Log.i("VideoPlayView", ">>>id = " + suiTangKaoNotify.getiPaperId() + " | lSequence = " + suiTangKaoNotify.getlSequence())
        }

        override fun onImWebSocketStateChanged(state: WebSocketClient.State) {
        }

        override fun onUserCountChange(count: Int) {
        }
    }
    /**
     * The SDK comes from getInstance(), so all callers of getInstance() share the listeners
     * registered here.
     */
    var melsanorLiveSdk: MelsanorLiveSdk = MelsanorLiveSdk.getInstance()

    /**
     * The minimum advance of sequence time between two onPlaybackTick calls.
     */
    private val sequenceInterval = 30000L

    /**
     * Inflation comes first, because every findViewById below and in later methods depends on
     * view_video_play.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_video_play, this)
        findViewById<TextView>(R.id.tv_send).setOnClickListener(onClickSend)
        videoControlView.setDanmakuVisibility(false)
        videoControlView.setVideoChangeVisibility(false)
        findViewById<RecyclerView>(R.id.rv_chat_list).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rv_goods_list).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rv_chat_list).adapter = chatAdapter
        findViewById<RecyclerView>(R.id.rv_goods_list).adapter = goodsAdapter
        // Starts the chat list empty.
        chatAdapter.setNewData(null)
        findViewById<ImageView>(R.id.tv_back).setOnClickListener(BackClickListener(context))
        // Both purchase icons only report which panel was picked: 0 for iv_dingjin and 1 for
        // iv_yhq; the host decides what to show.
        findViewById<ImageView>(R.id.iv_dingjin).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                onChange.onPanelSelected(0)
            }
        })
        findViewById<ImageView>(R.id.iv_yhq).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                onChange.onPanelSelected(1)
            }
        })
        // Without a network it only shows a toast; otherwise it builds the dialog once and shows
        // it through the activity's fragment manager. suiTangKaoUrl must be set before the first
        // tap, or the lateinit read throws.
        findViewById<ImageView>(R.id.mOpenSuiTangKao).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                if (!NetworkChecker.isNetworkAvailable()) {
                    ToastUtils.showShort(R.string.str_no_net_prompts)
                } else {
                    if (null == suiTangKaoDialog) {
                        suiTangKaoDialog =
                                SuiTangKaoDialog.newInstance(suiTangKaoUrl)
                    }
                    activity?.supportFragmentManager?.let { suiTangKaoDialog?.show(it, "") }
                }
            }
        })
        // Must follow the inflate call above, since it looks up the rating panel's views.
        initStarListeners()

    }

    /**
     * Keeps the activity whose supportFragmentManager shows the quiz and exit dialogs.
     */
    fun setActivityContext(activityContext: AppCompatActivity) {
        this.activity = activityContext
    }

    val lookNumView: TextView
        get() = findViewById(R.id.tv_live_look)

    /**
     * Replaces the default no-op end callback that onEndLive invokes.
     */
    fun setLiveEnd(endLive: () -> Unit) {
        liveEndListener = endLive
    }

    fun setSuiTangKangUrl(url: String) {
        suiTangKaoUrl = url
    }

    fun setOnVideoChange(onVideoChange: OnVideoChangeListener) {
        this.onChange = onVideoChange
    }

    /**
     * Starts a room. It stores the state, sets the titles, and for live 5 only shows the
     * replay-pending overlay. For any other value it initializes the SDK, registers every
     * listener, then chooses the starting overlay from live. flag decides free mode, whether chat
     * history is loaded and whether completion ends the room.
     */
    fun startPlay(data: CourseEnterBean, yhqStatus: Int, dingjinStatus: Int, mType: String, flag: Int, seekSeconds: Int, title: String, platformInitParam: PlatformInitParam, live: Int, messageList: List<MessageListBean>?) {
        this.mType = mType
        courseEnterResponse = data
        this.live = live
        this.dingjinStatus = dingjinStatus
        this.yhqStatus = yhqStatus
        lastType = lastType
        lastType = live
        videoControlView.setTitle(title)
        findViewById<TextView>(R.id.fragment_video_float_tv_name).text = title
        // A pending replay never initializes the SDK, so none of the listeners below are
        // registered in that case.
        if (this.live == 5) {
            hideNetSpeed()
            showReplayGenerating()
        } else {
            // The boolean passed to the SDK is true for live or paused rooms and false for
            // playback.
            melsanorLiveSdk.initSDK(
                findViewById<FrameLayout>(R.id.fl_pptcontainer),
                findViewById<RelativeLayout>(R.id.videoContainer),
                live == 2 || live == 3,
                AppUtils.getAppVersionName(), platformInitParam
            )
            melsanorLiveSdk.setLogLevel(0)
            melsanorLiveSdk.setMediaController(videoControlView)
            melsanorLiveSdk.setQuestionWidget(questionWidget)
            melsanorLiveSdk.setCoursewareListener(CoursewareCallback())
            melsanorLiveSdk.setOnErrorListener(ErrorCallback())
            videoControlView.setPptMode(live == 2 || live == 3)
            // Free mode needs both the unread-flag type (compared as a string) and flag 1.
            videoControlView.setFreeMode(mType == Constants.getFlagUnread().toString() && flag == 1)
            // Outside unread mode the coupon icon shows only for a paid course (flag not 1) whose
            // status is 2 or 3; in unread mode its visibility is left as the layout has it.
            if (mType != Constants.getFlagUnread().toString()) {
                val isFree = flag == 1
                if (!isFree && (data.status == 2 || data.status == 3))
                    findViewById<ImageView>(R.id.iv_yhq).setVisible()
                else
                    findViewById<ImageView>(R.id.iv_yhq).setGone()
            }
            findViewById<ImageView>(R.id.iv_change).setOnClickListener(change)
            videoControlView.setControlListener(
                    object : VideoControlView.ControlListener {
                        override fun onStart() {

                        }

                        override fun onStop() {

                        }

                        // ScreenUtils.isLandscape() selects the branch. Here the non-flagUnread case adjusts the
                        // layout instead of leaving, while the other branch finishes the activity.
                        // In flagUnread mode both branches offer the evaluation first when the
                        // room is not in status 5, no evaluation exists yet (evaluate == 0) and
                        // VideoPlayActivity.isTakeShowAllowed is set.
                        override fun onBackClick() {
                            if (!ScreenUtils.isLandscape()) {
                                if (mType == Constants.getFlagUnread().toString()) {
                                    if (this@VideoPlayView.live != 5 && evaluate == 0 && VideoPlayActivity.isTakeShowAllowed) {
                                        takeShow = true
                                        showEvaluate()
                                    } else {
                                        (context as Activity).finish()
                                    }
                                } else {
                                    adjustLayout()
                                }
                            } else {
                                if (mType == Constants.getFlagUnread().toString()) {
                                    if (this@VideoPlayView.live != 5 && evaluate == 0 && VideoPlayActivity.isTakeShowAllowed) {
                                        takeShow = true
                                        showEvaluate()
                                    } else {
                                        (context as Activity).finish()
                                    }
                                } else {
                                    (context as Activity).finish()
                                }
                            }
                        }

                        // Left empty because layout changes arrive through onLayoutChanged, which
                        // calls adjustLayout.
                        override fun onFullScreenChanged(full: Boolean) {
                        }

                        override fun onLayoutChanged() {
                            adjustLayout()
                        }

                        // Keeps the chosen speed in this view and forwards it to the SDK.
                        override fun onSpeedChanged(speed: Float) {
                            this@VideoPlayView.speed = speed
                            melsanorLiveSdk.setSpeed(speed)
                        }

                        // Zero or negative positions are ignored, so the last positive seek is the
                        // one kept.
                        override fun onSeekChanged(position: Int) {
                            if (position > 0) seekPosition = position
                        }

                    }
            )
            // Each IM message is copied into ImLiveSendMsgRes.DataBean so that ChatAdapter renders
            // live, history and self-sent messages the same way. The sender's userIdentity becomes
            // msgType, which sets color and suffix.
            val imLister: ImListener = object : ImListener {
                override fun onReceiveMsgNotify(dataBean: ImLiveReceiveMsgNotify.DataBean) {
                    val bean = ImLiveSendMsgRes.DataBean()
                    Log.e("VideoPlayView", "onReceiveMsgNotify："+dataBean.msgType+" ")
                    bean.name = dataBean.name
                    bean.msgData = dataBean.msgData
                    bean.portrait = dataBean.portrait
                    bean.msgType = dataBean.userIdentity.toString()
                    chatAdapter.addData(bean)
                    findViewById<RecyclerView>(R.id.rv_chat_list).smoothScrollToPosition(chatAdapter.itemCount)
                }

                override fun onForbidStatusNotify(dataBean: ImLiveForbidStatus.DataBean, isForbidAll: Boolean) {

                }

                override fun onAnnouncementNotify(bean: ImLiveAnnouncement.DataBean?) {
                    Log.e("VideoPlayView", "onAnnouncementNotify："+bean+" ")

                }

                override fun onImLoginSuccess(dataBean: ImLiveLoginRes.DataBean) {
                    Log.e("VideoPlayView", "onImLoginSuccess")


                }

                // With flag 3 the fetched history is dropped and the chat starts empty.
                override fun onVideoMsgRecordFetch(list: List<PullVideoMsgRecord.MessageRecord>) {
                    if (flag == 3){
                        return
                    }
                    for (record in list) {
                        val bean = ImLiveSendMsgRes.DataBean()
                        bean.name = record.user_name
                        bean.msgData = record.message_content
                        bean.portrait = record.user_portrait
                        bean.msgType = record.user_identity.toString()
                        chatAdapter.addData(bean)
                    }
                    findViewById<RecyclerView>(R.id.rv_chat_list).smoothScrollToPosition(chatAdapter.itemCount)
                }

                override fun onImLoginFailed(errorCode: Int, reason: String) {
                    Log.e("VideoPlayView", "onImLoginFailed")

                }

                // Error codes 13, 14, 6 and 7 get their own toasts; any other code is only logged.
                override fun onSendMsgFailed(errorCode: Int, dataBean: ImLiveSendMsgRes.DataBean) {
                    Log.e("VideoPlayView", "onSendMsgFailed "+errorCode+"" +
                            " "+dataBean)
                    when (errorCode) {
                        13 -> {
                            ToastUtils.showLong("消息长度超过限制")
                        }
                        14 -> {
                            ToastUtils.showLong("消息发送间隔超过限制")
                        }
                        6 -> {
                            ToastUtils.showLong("您已被被禁言")
                        }
                        7 -> {
                            ToastUtils.showLong("存在违规词，请重新编辑")
                        }
                    }

                }

                override fun onVideoMsgRecordFetchFailed(code: String) {

                }

                override fun onUserBatchOffline(userType: Int) {

                }

                override fun onUserInOutNotify(dataBean: ImLiveUserInOutNotify.DataBean) {
                }


                override fun onChatRoomDissolve() {

                }

                override fun onImKickOutNotify(kickOutReason: Int) {


                }

                // A sent message clears and hides the input, then is added as msgType "1", so it
                // is drawn like an ordinary user's message whatever the server returned.
                override fun onSendMsgSuccess(dataBean: ImLiveSendMsgRes.DataBean) {
                    Log.e("VideoPlayView", "onSendMsgSuccess "+dataBean)

                    KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.et_msg))
                    findViewById<EditText>(R.id.et_msg).setText("")
                    dataBean.msgType = "1"
                    chatAdapter.addData(dataBean)
                    findViewById<RecyclerView>(R.id.rv_chat_list).smoothScrollToPosition(chatAdapter.itemCount)
                }

            }

            // Chat is wired only for live or paused rooms; playback gets its chat from messageList
            // in the sequence listener.
            if (live == 2 || live == 3) {
                melsanorLiveSdk.setImListener(imLister)
            }


            val listener: PlayerListener = object : PlayerListener {
                // Playback (live above 3) jumps to the start offset once the player is prepared,
                // in milliseconds: seekSeconds 90 gives seekTo(90000).
                override fun onPrepared(mp: IMediaPlayer) {
                    if (seekSeconds > 0 && live > 3) {
                        melsanorLiveSdk.seekTo(seekSeconds * 1000)
                    }
                    Log.e("VideoPlayView", "onPrepared")
                }

                // Completion clears the pending seek and the chat, and resets every isAdd flag so
                // that recorded messages replay on the next run.
                override fun onCompletion(mp: IMediaPlayer) {
                    Log.e("VideoPlayView", "onCompletion")
                    onChange.onPlaybackCompleted(mp)
                    seekPosition = 0
                    chatAdapter.setNewData(null)
                    // Only a live-state room with flag 3 is switched to the ended overlay when
                    // playback completes.
                    if (this@VideoPlayView.live == 2 && flag == 3) {
                        makeVideoOverStatus()
                        hideNetSpeed()
                    }
                    messageList?.forEach {
                        it.isAdd = false
                    }
                }

                // When frames start to render, the controls and the speed label are hidden.
                override fun onVideoRenderingStart() {
                    videoControlView.hide()
                    hideNetSpeed()
                    Log.e("VideoPlayView", "onVideoRenderingStart")
                }

                override fun onVideoBufferingStart() {

                    // A positive seekPosition, set from the control view's seek, is applied once
                    // when buffering next starts and then cleared.
                    if (seekPosition > 0) {
                        melsanorLiveSdk.seekTo(seekPosition)
                        seekPosition = 0
                    }
                    showNetSpeed()
                    Log.e("VideoPlayView", "onVideoBufferingStart")
                }

                override fun onVideoBufferingEnd() {
                    Log.e("VideoPlayView", "onVideoBufferingEnd")
                    hideNetSpeed()
                }

                // A change of video type is taken as the signal that the ppt area has loaded.
                override fun onVideoTypeChange(live: Int) {
                    hidePptLoading()
                    Log.e("VideoPlayView", "onVideoTypeChange")
                }

            }
            melsanorLiveSdk.setPlayerListener(listener)
            melsanorLiveSdk.setOnLiveListener(onLiveListener)


            // The first callback only sets the baseline. With a first time of 1000, onPlaybackTick
            // fires at the first time that is at least 31000, and that time becomes the new
            // baseline.
            melsanorLiveSdk.setSequenceListener(SequenceListener { time ->
                if (first) {
                    this.currentTime = time
                }
                first = false
                if ((time - this.currentTime >= sequenceInterval)) {
                    this.currentTime = time
                    onChange.onPlaybackTick()
                }
                // The player position is in milliseconds; dividing by 1000 makes it seconds, to
                // compare with videoTime.
                val currentPosition = videoControlView.getmPlayer().currentPosition / 1000
                // An empty list returns early; a null list reaches the forEach below and does
                // nothing.
                if (messageList?.size == 0) return@SequenceListener
                // Replays recorded chat messages near the current playback position
                messageList?.forEach {
                    // A message is shown when playback is within 2 seconds of its videoTime and
                    // only once until completion resets isAdd: videoTime 120 appears at any
                    // position from 118 to 122.
                    if (Math.abs(currentPosition - it.videoTime) <= 2 && !it.isAdd) {
                        val bean = ImLiveSendMsgRes.DataBean()
                        bean.name = it.name
                        bean.msgData = it.content
                        bean.portrait = it.avatar
                        bean.msgType = it.role.toString()
                        chatAdapter.addData(bean)
                        it.isAdd = true
                        findViewById<RecyclerView>(R.id.rv_chat_list).smoothScrollToPosition(chatAdapter.itemCount)
                    }

                }
            })
            melsanorLiveSdk.setPromotesListener(promote)
            showNetSpeed()
            showPptLoading()
            // The first matching branch wins. A free playback room in unread mode lays itself out
            // after 100ms, and a paused room shows paused controls after 500ms. Live and paused
            // rooms also show the chat panel.
            when {
                live == 4 && mType == Constants.getFlagUnread().toString() && flag == 1 -> GlobalScope.launch(Dispatchers.Main) {
                    delay(100)
                    this@VideoPlayView.adjustLayout()
                }
                live == 3 -> {
                    findViewById<LinearLayout>(R.id.ll_chat).setVisible()
                    pauseStatus(500L)
                }
                live == 5 -> showReplayGenerating()
                live == 2 -> {
                    findViewById<LinearLayout>(R.id.ll_chat).setVisible()
                    onLiveResume()
                }
                live == 1 -> showCourseNotStarted()
                live == 0 -> ToastUtils.showLong("找不到该房间")
            }
            // The purchase drag views show only for the statuses that are above zero.
            showDragViews()
        }
    }

    /**
     * The listener is set before the visibility check, so passing null clears it even when hiding.
     */
    fun setQuestionEntry(isVisible: Boolean, listener: View.OnClickListener? = null) {
        // If ScreenUtils.isLandscape() is false, making the entry visible runs the listener at once instead of showing
        // the entry layout.
        findViewById<TextView>(R.id.mTvEnterQuestionAnswer).setOnClickListener(listener)
        if(isVisible){
            if (ScreenUtils.isLandscape()) {
                findViewById<ConstraintLayout>(R.id.mLayoutEnterQuestionAnswer).visibility = View.VISIBLE
            }else{
                listener?.onClick(findViewById<TextView>(R.id.mTvEnterQuestionAnswer))
            }
        }else {
            findViewById<ConstraintLayout>(R.id.mLayoutEnterQuestionAnswer).visibility = View.GONE
        }

    }

    /**
     * Switches between the 200dp embedded height and full-parent height depending on ScreenUtils.isLandscape(), and
     * tells onChange which state is active. Chat is hidden when full, and shown otherwise only for
     * live or paused rooms.
     */
    fun adjustLayout() {
        // A paused room shows the paused controls again 100ms after each layout change.
        if (live == 3)
            pauseStatus(100L)
        KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.et_msg))
        // rl_root is resized in place: 200dp in portrait and the full parent in landscape, then
        // the params are set back so the change is applied.
        val layoutParams = findViewById<RelativeLayout>(R.id.rl_root).layoutParams
        if (!ScreenUtils.isLandscape()) {
            onChange.onFullScreenChanged(false)
            layoutParams.height = NetworkChecker.dp2px(200f)
            if (live == 3 || live == 2) {
                findViewById<LinearLayout>(R.id.ll_chat).visibility = View.VISIBLE
            }
        } else {
            findViewById<LinearLayout>(R.id.ll_chat).visibility = View.GONE
            onChange.onFullScreenChanged(true)
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        findViewById<RelativeLayout>(R.id.rl_root).layoutParams = layoutParams
        // Moves the floating video window to the position for the new orientation.
        setDragLayout(ScreenUtils.isLandscape())
    }

    /**
     * Only shows: each drag view appears when its status is positive, and nothing here hides a
     * view whose status is zero or below.
     */
    fun showDragViews() {
        if (0 < dingjinStatus || 0 < yhqStatus) {
            if (0 < dingjinStatus) findViewById<MyDragLayout>(R.id.drag_dingjin_view).setVisible()
            if (0 < yhqStatus) findViewById<MyDragLayout>(R.id.drag_yhq_view).setVisible()
        }
    }

    fun hideDragViews() {
        findViewById<MyDragLayout>(R.id.drag_dingjin_view).setGone()
        findViewById<MyDragLayout>(R.id.drag_yhq_view).setGone()
    }

    /**
     * In the non-full branch the window goes to half the screen height plus 1.5 window widths plus
     * 20dp across, and 200dp down. With a 1920px height, a 300px width and density 3 that is
     * 960+300+150+60=1470 by 600.
     */
    private fun setDragLayout(full: Boolean) {

        if (full) {
            hideDragViews()
            // Full mode: placed horizontally at half of ScreenUtils.getScreenHeight() plus half the window width, and
            // vertically at ScreenUtils.getScreenHeight() minus the window height and 45dp.
            findViewById<DragLayout>(R.id.rl_video).setPosition(
                ScreenUtils.getScreenHeight()
                    .toFloat() / 2 + findViewById<DragLayout>(R.id.rl_video).width / 2,
                ScreenUtils.getScreenHeight()
                    .toFloat() - findViewById<DragLayout>(R.id.rl_video).height - dpToPx(45f)
            )
        } else {
            showDragViews()
            findViewById<DragLayout>(R.id.rl_video).setPosition(
                ScreenUtils.getScreenHeight()
                    .toFloat() / 2 + findViewById<DragLayout>(R.id.rl_video).width + findViewById<DragLayout>(
                    R.id.rl_video
                ).width / 2 + dpToPx(20f),
                dpToPx(200f).toFloat()
            )
        }
    }

    /**
     * Sets the live state, hides the status overlay and returns the controller to live mode.
     */
    fun onLiveResume() {
        live = 2
        findViewById<LinearLayout>(R.id.ll_video_status).visibility = View.GONE
        videoControlView.resumeLive()
    }

    /**
     * live changes at once, but the paused controls appear only after the delay on a GlobalScope
     * coroutine, which this view does not cancel.
     */
    fun pauseStatus(time: Long) {
        live = 3
        findViewById<LinearLayout>(R.id.ll_video_status).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_video_status).text = "直播已暂停~";
        GlobalScope.launch(Dispatchers.Main) {
            delay(time)
            videoControlView.showPaused()
        }
    }

    /**
     * Marks the room ended at once; the ended controls follow 250ms later.
     */
    fun makeVideoOverStatus() {
        live = 5
        findViewById<LinearLayout>(R.id.ll_video_status).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_video_status).text = "直播已结束~";
        GlobalScope.launch(Dispatchers.Main) {
            delay(250)
            videoControlView.showEnded()
        }
    }

    /**
     * Shows the replay text in both the status overlay and the ppt loading area; it leaves live as
     * it is.
     */
    fun showReplayGenerating() {
        findViewById<LinearLayout>(R.id.ll_video_status).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_video_status).text = "回放生成中~";
        findViewById<TextView>(R.id.tv_status).text = "回放生成中~";
        findViewById<RelativeLayout>(R.id.ll_ppt_load).setVisible()
    }

    /**
     * Same layout as showReplayGenerating with the not-started text; live is also left as it is.
     */
    fun showCourseNotStarted() {
        findViewById<LinearLayout>(R.id.ll_video_status).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_video_status).text = "课程未开始~";
        findViewById<TextView>(R.id.tv_status).text = "课程未开始~";
        findViewById<RelativeLayout>(R.id.ll_ppt_load).setVisible()
    }

    fun hidePptLoading() {
        findViewById<RelativeLayout>(R.id.ll_ppt_load).setGone()
    }

    fun showPptLoading() {
        findViewById<RelativeLayout>(R.id.ll_ppt_load).setVisible()
    }

    /**
     * A paused room hides the label instead of showing it.
     */
    fun showNetSpeed() {
        if (live == 3) {
            hideNetSpeed()
            return
        }
        findViewById<LinearLayout>(R.id.ll_show_speed).setVisible()
        // Cancelling any earlier job means only one loop updates the label at a time.
        if (this::job.isInitialized) {
            job.cancel()
        }
        // Refreshes the label every 500ms; after 7000ms, the 14th pass, a label still on screen
        // triggers a poor-network toast and hideNetSpeed, which cancels this same job at its next
        // delay.
        job = GlobalScope.launch(Dispatchers.Main) {
            var count = 0
            repeat(Int.MAX_VALUE) {
                findViewById<TextView>(R.id.tv_show_speed).text = formatSpeed(getContext().applicationInfo.uid)
                delay(500)
                count += 500
                if (count == 7000) {
                    if (findViewById<LinearLayout>(R.id.ll_show_speed).isShown) {
                        ToastUtils.showLong("当前网络状态较差，请切换网络重试")
                        hideNetSpeed()
                    }
                }

            }
        }
    }

    fun hideNetSpeed() {
        findViewById<LinearLayout>(R.id.ll_show_speed).setGone()
        if (this::job.isInitialized) {
            job.cancel()
        }
    }

    /**
     * Speed is the growth in kilobytes times 1000 divided by the elapsed milliseconds. 600 more KB
     * in 500ms gives 600*1000/500=1200, or "1200kb/s"; a zero interval is treated as 500ms. Each
     * call stores its sample for the next one, and any exception yields "0kb/s".
     */
    fun formatSpeed(uid: Int): String {
        try {
            val rxBytes = getRxBytes(uid)
            val nowTimestamp = System.currentTimeMillis()
            val speed = (rxBytes - lastTotalRxBytes) * 1000 / (if (nowTimestamp - lastTimeStamp == 0L) 500 else nowTimestamp - lastTimeStamp)
            val download: String
            download = speed.toString() + "kb/s"
            lastTimeStamp = nowTimestamp
            lastTotalRxBytes = rxBytes
            return download
        } catch (e: Exception) {
            return "0kb/s"
        }
    }

    /**
     * The uid is only checked for per-app support; when supported, the result is
     * TrafficStats.getTotalRxBytes() for the whole device in kilobytes, and otherwise 0.
     */
    fun getRxBytes(uid: Int): Long {
        val rxBytes: Long
        rxBytes = if (TrafficStats.getUidRxBytes(uid) == TrafficStats.UNSUPPORTED.toLong()) 0 else (TrafficStats.getTotalRxBytes() / 1024)
        return rxBytes
    }

    /**
     * Set by the host; true makes the next close tap only hide the rating panel.
     */
    fun setFinishShow(finishShow: Boolean) {
        this.finishShow = finishShow
    }

    /**
     * content is read before the switch so each star tap keeps a typed comment instead of
     * overwriting it with a hint.
     */
    fun onClick(v: View) {
        val content = findViewById<EditText>(R.id.content).text.toString()
        when (v.id) {

            // Close first checks finishShow. Then, if the back button opened the panel (takeShow)
            // or the course status is 5, the activity finishes; otherwise only the panel hides.
            BenkeR.id.close -> {
                if (finishShow) {
                    finishShow = false
                    hideEvaluate()
                    return
                }
                if (takeShow || courseEnterResponse.status == 5) {
                    (context as Activity).finish()
                    return
                }
                takeShow = false
                hideEvaluate()

            }

            // Each star tap stores the rating, redraws with controls left enabled, then calls
            // onRatingChanged.
            BenkeR.id.star1 -> {
                star = 1
                updateStarLevel(1, content, true)
                onRatingChanged(star)
            }

            BenkeR.id.star2 -> {
                star = 2
                updateStarLevel(2, content, true)
                onRatingChanged(star)
            }

            BenkeR.id.star3 -> {
                star = 3
                updateStarLevel(3, content, true)
                onRatingChanged(star)
            }

            BenkeR.id.star4 -> {
                star = 4
                updateStarLevel(4, content, true)
                onRatingChanged(star)
            }

            BenkeR.id.star5 -> {
                star = 5
                updateStarLevel(5, content, true)
                onRatingChanged(star)
            }

            // An earlier rating (evaluate 1) blocks commit. Below 4 stars a comment of at least 5
            // characters is required: 3 stars with a 2-character comment is rejected, and 4 stars
            // with an empty comment passes.
            BenkeR.id.commit -> {
                if (evaluate == 1) {
                    ToastUtils.showLong("已经评价过此课程")
                    return
                }
                val content = findViewById<EditText>(R.id.content).text.toString()
                if (star < 4 && content.length < 5) {
                    ToastUtils.showLong("评论内容不能少于5个字符")
                    return
                }

                courseEnterResponse.status
                GlobalScope.launch(Dispatchers.Main) {
                    // Joins the selected tags into a comma-separated string
                    var listStr = ""
                    // Every tag is followed by a comma, so tags "a" and "b" give "a,b,".
                    for (item in this@VideoPlayView.listStr) {
                        listStr = "$listStr$item,"
                    }
                }
            }
        }

    }

    private fun onRatingChanged(rating: Int) {}

    /**
     * Hiding the panel also hides the keyboard that the comment box may have opened.
     */
    private fun hideEvaluate() {
        findViewById<LinearLayout>(R.id.ll_pingjia).visibility = View.GONE
        KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.content))
    }

    /**
     * The panel is shown with the keyboard hidden, so the star row is not covered.
     */
    fun showEvaluate() {
        findViewById<LinearLayout>(R.id.ll_pingjia).visibility = View.VISIBLE
        KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.content))
    }

    /**
     * The host's hooks: completion of playback, portrait or landscape layout, the panel picked by
     * the purchase icons (0 or 1), and a tick at most once per sequenceInterval of sequence time.
     */
    interface OnVideoChangeListener {
        fun onPlaybackCompleted(mp: IMediaPlayer)
        fun onFullScreenChanged(isFull: Boolean)
        fun onPanelSelected(kind: Int)
        fun onPlaybackTick()
    }

}
