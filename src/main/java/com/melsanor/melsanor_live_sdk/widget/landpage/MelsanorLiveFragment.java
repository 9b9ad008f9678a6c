/*
 * Hosts a live class or its replay. The layout holds a slide (PPT) area, a video area, chat lists
 * for both orientations, announcement and marquee bars and a settings panel. onViewCreated finds
 * these views and builds the orientation ConstraintSets. initSunlandLiveSDK then hands the
 * containers to the MelsanorLiveSdk singleton and registers the listener fields, which write SDK
 * events back into the views: chat lines go to one shared list, message type 2 goes to the
 * marquee, and announcements open the announcement bar. Flags such as isAnnounceOpen,
 * isMoreOperationOpen and isSmallScreenForbid persist across rotation, and onConfigurationChanged
 * rebuilds the visible state from them.
 */
package com.melsanor.melsanor_live_sdk.widget.landpage;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.melsanor_live_sdk.R;
import com.melsanor.melsanor_live_sdk.MelsanorLiveSdk;
import com.melsanor.melsanor_live_sdk.listener.ImListener;
import com.melsanor.melsanor_live_sdk.listener.OnErrorListener;
import com.melsanor.melsanor_live_sdk.listener.OnLiveListener;
import com.melsanor.melsanor_live_sdk.listener.OnReceiveRoomInfoListener;
import com.melsanor.melsanor_live_sdk.listener.PlayerListener;
import com.melsanor.melsanor_live_sdk.listener.PromotesClickListener;
import com.melsanor.melsanor_live_sdk.listener.entity.Room;
import com.melsanor.melsanor_live_sdk.utils.LiveNetEnv;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.melsanor.melsanor_live_sdk.websocket.WebSocketClient;
import com.melsanor.melsanor_live_sdk.websocket.packet.im.ImLiveAnnouncement;
import com.melsanor.melsanor_live_sdk.websocket.packet.im.ImLiveForbidStatus;
import com.melsanor.melsanor_live_sdk.websocket.packet.im.ImLiveLoginRes;
import com.melsanor.melsanor_live_sdk.websocket.packet.im.ImLiveReceiveMsgNotify;
import com.melsanor.melsanor_live_sdk.websocket.packet.im.ImLiveSendMsgRes;
import com.melsanor.melsanor_live_sdk.websocket.packet.im.PullVideoMsgRecord;
import com.melsanor.melsanor_live_sdk.websocket.packet.im.base.ImLiveUserInOutNotify;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.BeginLive;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.ContinueLive;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.EndLive;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PauseLive;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlatformInitParam;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Promote;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.SuiTangKaoNotify;
import com.melsanor.melsanor_live_sdk.widget.MarqueeView;
import com.melsanor.melsanor_live_sdk.widget.PlaySpeedChooseWidget;
import com.melsanor.melsanor_live_sdk.widget.SLVideoControlView;
import com.melsanor.melsanor_live_sdk.widget.answerQuestion.AnswerQuestionWidget;
import com.melsanor.melsanor_live_sdk.widget.landpage.entity.ChatItemViewModel;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Description: 集成SDk指南<br>
 */
public class MelsanorLiveFragment extends Fragment {

    /**
     * Null until the task posted by initSunlandLiveSDK runs, so the click handlers that can fire
     * before then check it first.
     */
    private MelsanorLiveSdk sdk;
    private ViewGroup pptContainer;
    private ViewGroup videoContainer;
    /**
     * Bound to the main looper, so SDK initialization always runs on the UI thread whichever
     * thread calls initSunlandLiveSDK.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private SLVideoControlView mControlView;
    private View progressBar;
    private TextView mTvAnnounceContentPor;
    private TextView mTvAnnounceContentLand;
    private MarqueeView mBroadcastText;
    private ConstraintLayout mContentView;
    private ConstraintSet mSettingConstraintSetsForLand;
    private ConstraintSet mSettingConstraintSetsForPor;
    /**
     * Whether exchangeVideoAndPpt has moved the video into the main area. Only switchScreen flips
     * it, and only after an exchange was actually requested, so it follows the number of swaps
     * made.
     */
    private boolean isVideoMainScreen;
    private View mMoreOperationLayout;
    /**
     * True for live, false for replay. Rotation reads it to decide whether the portrait input bar
     * is shown or hidden.
     */
    private boolean isLive;
    private ConstraintSet mBroadcastTextCSForLand;
    private ImageView mIvToggleSmallScreen;
    private ImageView ivMoreOperation;
    /**
     * Flipped inside the delayed toggle, so it changes 200 ms after the click. Rotation reads it
     * to restore the settings panel.
     */
    private boolean isMoreOperationOpen;
    private PlaySpeedChooseWidget mSpeedChooseLayout;
    private RecyclerView mRvChat;
    private RecyclerView mRvChatLand;
    private EditText mEtInputPor;
    private View mAnnounceLayoutPor;
    private View mAnnounceLayoutLand;
    private View operationHeaderGroup;
    /**
     * Set when a non-empty announcement arrives and cleared by either close button. Rotation uses
     * it so a dismissed announcement does not reappear in the other orientation.
     */
    private boolean isAnnounceOpen;
    /**
     * The init parameters, which also supply the local user's name, role and avatar for locally
     * echoed messages. Null before initialization.
     */
    private PlatformInitParam mParams;
    private ImageView mIvToggleChatList;
    /**
     * Single backing list for one adapter bound to both RecyclerViews, so portrait and landscape
     * always show the same history.
     */
    private List<ChatItemViewModel> mChatList;
    private LiveChatListAdapter mChatAdapter;
    private ConstraintSet mBroadcastLayoutCSForPor;
    /**
     * Created in initQuestionWidget. It is null until then, which the video socket callback checks
     * for.
     */
    private AnswerQuestionWidget mQuestionWidget;
    private ViewGroup mInputLayoutPor;
    private View speedChooseTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the Fragment attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_melsanor_live, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs before any SDK callback can reach the views. It finds them, wires the click
        // handlers, binds the chat lists and builds the ConstraintSets used later on rotation.
        mContentView = view.findViewById(R.id.cl_melsanor_live_content_view);
        pptContainer = view.findViewById(R.id.ppt_container);
        videoContainer = view.findViewById(R.id.video_container);
        progressBar = view.findViewById(R.id.progressBar);
        mRvChat = view.findViewById(R.id.rv_chat);
        mRvChatLand = view.findViewById(R.id.rv_chat_landscape);
        mAnnounceLayoutPor = view.findViewById(R.id.cl_announcement_por);
        mAnnounceLayoutLand = view.findViewById(R.id.ll_announcement_land);
        mTvAnnounceContentPor = view.findViewById(R.id.tv_annuncement_content_por);
        mTvAnnounceContentLand = view.findViewById(R.id.tv_annuncement_content_land);


        // Both close buttons clear isAnnounceOpen, so the hidden announcement stays hidden after
        // rotating.
        view.findViewById(R.id.iv_annouce_por_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAnnounceLayoutPor.setVisibility(View.GONE);
                isAnnounceOpen = false;
            }
        });

        view.findViewById(R.id.iv_announce_land_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAnnounceLayoutLand.setVisibility(View.GONE);
                isAnnounceOpen = false;
            }
        });

        mBroadcastText = view.findViewById(R.id.tv_marqueeText_portrait);
        // When the marquee reports onRollOver it is hidden and its scroll stopped. Only
        // updateBroadcast makes it visible again.
        mBroadcastText.setOnMarqueeListener(new MarqueeView.OnMarqueeListener() {
            @Override
            public void onRollOver() {
                mBroadcastText.setVisibility(View.GONE);
                mBroadcastText.stopScroll();
            }
        });

        ivMoreOperation = view.findViewById(R.id.iv_more_operation_icon);
        ivMoreOperation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOrCloseMoreOperation();
            }
        });
        mMoreOperationLayout = view.findViewById(R.id.cl_more_operation_layout);
        // Swaps the video and the slides between the main and small areas through switchScreen.
        view.findViewById(R.id.tv_switch_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchScreen();
            }
        });
        operationHeaderGroup = view.findViewById(R.id.group_header_land);
        // The landscape header close icon goes through the same delayed toggle as the more icon.
        // Two clicks within 200 ms queue two runnables that each flip the flag, so the panel ends
        // where it started.
        view.findViewById(R.id.iv_setting_close_land).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOrCloseMoreOperation();
            }
        });
        mIvToggleSmallScreen = view.findViewById(R.id.iv_toggle_small_screen);
        mIvToggleSmallScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a shared screen or video is playing, the manual small-window toggle is
                // refused with a toast.
                if (isSmallScreenForbid) {
                    ToastUtils.showShort("当前模式不支持此功能");
                    return;
                }
                toggleSmallScreen();
            }
        });
        mIvToggleChatList = view.findViewById(R.id.iv_toggle_chat_list);
        mIvToggleChatList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCHatListWhenLand();
            }
        });
        mInputLayoutPor = view.findViewById(R.id.layout_input);
        mEtInputPor = view.findViewById(R.id.et_chat_input);
        view.findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text is ignored. The field is cleared before the initialization check, so
                // text sent too early is dropped and only the toast remains.
                String msg = mEtInputPor.getText().toString();
                if (TextUtils.isEmpty(msg)) {
                    return;
                }
                mEtInputPor.setText("");
                if (mParams == null || sdk == null) {
                    ToastUtils.showLong("初始化未完成，请稍后再试");
                    return;
                }
                sendImMsg(msg);
            }
        });

        speedChooseTitle = view.findViewById(R.id.tv_speed_choose_title);
        mSpeedChooseLayout = view.findViewById(R.id.vg_speed_choose_layout);
        mSpeedChooseLayout.setListener(new PlaySpeedChooseWidget.Listener() {
            @Override
            public void onSelect(int index) {
                if (sdk == null) {
                    return;
                }
                // Maps list positions 0 to 3 onto 1.0x, 1.25x, 1.5x and 2.0x; for example, index 2
                // plays at 1.5x. Any other index leaves the speed unchanged.
                if (index == 0) {
                    sdk.setSpeed(1.0f);
                } else if (index == 1) {
                    sdk.setSpeed(1.25f);
                } else if (index == 2) {
                    sdk.setSpeed(1.5f);
                } else if (index == 3) {
                    sdk.setSpeed(2.0f);
                }
            }
        });
        // One adapter feeds both lists, so a single notify refreshes portrait and landscape
        // together.
        mChatList = new ArrayList<>();
        mChatAdapter = new LiveChatListAdapter(mChatList);
        mRvChat.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvChat.setAdapter(mChatAdapter);
        mRvChatLand.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvChatLand.setAdapter(mChatAdapter);

        // The slide height starts at the portrait value. The landscape and portrait ConstraintSets
        // are built once here from the screen size at this moment and reused on every rotation.
        configPptHeightForPortrait();
        mSettingConstraintSetsForLand = getMoreOperationConstraintSetForLandscape();
        mSettingConstraintSetsForPor = getMoreOperationConstraintSetForPortrait();
        mBroadcastTextCSForLand = getBroadcastLayoutConstraintSetForLandscape();
        mBroadcastLayoutCSForPor = getBroadcastLayoutConstraintSetForPortrait();

        // ADJUST_RESIZE shrinks the window when the keyboard opens, which keeps the portrait input
        // bar above it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Sends through the SDK and immediately echoes the text into the chat as message type 1 with
     * the current time, without waiting for onSendMsgSuccess. Needs mParams and sdk: the portrait
     * button checks both, and the landscape path only exists once the control view has been
     * created during initialization.
     */
    private void sendImMsg(String msg) {
        sdk.sendMsg(msg);
        updateChatList(new ChatItemViewModel(mParams.getUserName(), mParams.getUserRole(),
                mParams.getUserAvatar(), msg, 1, TimeUtils.getNowMills()));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Releases the SDK singleton's resources together with the fragment, if it was ever
        // initialized.
        super.onDestroy();
        if (sdk != null) {
            sdk.onDestroy();
        }
    }

    /**
     * 关闭当前页面
     */
    private void finish() {
        // Closes the hosting activity if the fragment is still attached. Used by the back button
        // and by kick-out.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * 初始化SDK
     *
     * @param isLive true;直播，false：回放
     */
    public void initSunlandLiveSDK(PlatformInitParam platformInitParam, boolean isLive, final LiveNetEnv.Env env) {
        // Everything runs in a task posted to the main handler. The null checks therefore throw on
        // the main thread when the task runs, not back to the caller. The environment is set
        // before initSDK. Listeners, the control view and the question widget are attached after
        // it, in that order, because initQuestionWidget hands its widget to mControlView.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (platformInitParam == null) {
                    throw new IllegalArgumentException("platformInitParam can not be null!");
                }
                if (env == null) {
                    throw new IllegalArgumentException("env can not be null!");
                }
                if (!ThreadUtils.isMainThread()) {
                    throw new RuntimeException("current thread is not main thread，" + Thread.currentThread().getName());
                }
                sdk = MelsanorLiveSdk.getInstance();
                MelsanorLiveFragment.this.isLive = isLive;
                sdk.setEnvironment(env);

                // Stored before anything can echo a message, since sendImMsg reads the user fields
                // from it.
                mParams = platformInitParam;

                //初始化
                sdk.initSDK(pptContainer, videoContainer, isLive, "1.2.0", platformInitParam);

                updateViewWhenInit(isLive);

                //设置监听器
                setSDKListener();
                //设置控制视图
                setSDKControlView();
                //接收设置答题组件
                initQuestionWidget();
            }
        });
    }

    /**
     * SDK初始化完成后调整UI
     */
    private void updateViewWhenInit(boolean isLive) {
        // Only live mode changes the defaults: it shows the chat input and hides the speed chooser
        // and its title. Replay keeps the layout as inflated.
        if (isLive) {
            mInputLayoutPor.setVisibility(View.VISIBLE);
            mEtInputPor.setVisibility(View.VISIBLE);
            mSpeedChooseLayout.setVisibility(View.GONE);
            speedChooseTitle.setVisibility(View.GONE);
        }
    }

    /**
     * 设置监听器
     */
    private void setSDKListener() {
        // The listener fields are built when the fragment is constructed, so they already exist
        // when this registers them. The promotion callback is left for the integrator to fill in.
        sdk.setPlayerListener(playerListener);
        sdk.setOnLiveListener(onLiveListener);
        sdk.setOnReceiveRoomInfoListener(onReceiveRoomInfoListener);
        sdk.setImListener(imListener);
        sdk.setOnErrorListener(onErrorListener);
        sdk.setPromoteWidget(new PromotesClickListener() {
            @Override
            public void onPromoteClick(Promote.DataBean dataBean) {
                // TODO: 授权接入方自行处理促销点击跳转逻辑
            }
        });
    }

    /**
     * 设置控制视图
     */
    private void setSDKControlView() {
        // The control view receives the live flag and controlListener before it is handed to the
        // SDK as the media controller.
        mControlView = new SLVideoControlView(getContext());
        mControlView.isLive(isLive);
        mControlView.setControlListener(controlListener);
        sdk.setMediaController(mControlView);
    }

    private void initQuestionWidget() {
        // The same widget instance goes to the SDK and to the control view. Its state changes
        // drive the small video window.
        mQuestionWidget = new AnswerQuestionWidget(getContext());
        sdk.setQuestionWidget(mQuestionWidget);
        mControlView.setQuestionWidget(mQuestionWidget);
        mQuestionWidget.addOnStateListener(new AnswerQuestionWidget.OnStateListener() {
            @Override
            public void onStateChange(AnswerQuestionWidget.State currentState) {
                // The small video window is closed while a question is open and reopened when it
                // ends or is submitted, unless a shared screen or video forbids it; other states
                // leave it unchanged.
                if (currentState == AnswerQuestionWidget.State.QUESTION_STATE_BEGIN) {
                    toggleSmallScreen(false);
                } else if (currentState == AnswerQuestionWidget.State.QUESTION_STATE_END_NOT_SUBMITTED
                        || currentState == AnswerQuestionWidget.State.QUESTION_STATE_END_SUBMITTED
                        || currentState == AnswerQuestionWidget.State.QUESTION_STATE_SUBMITTED) {
                    toggleSmallScreen(!isSmallScreenForbid);
                }
            }

            @Override
            public void onClose(AnswerQuestionWidget.State currentState, boolean isByServer) {

            }
        });
    }
    // SDK回调监听 start //////////////////////////////////////////////////////////////////////////

    // 播放器监听
    private PlayerListener playerListener = new PlayerListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {

        }

        @Override
        public void onCompletion(IMediaPlayer mp) {

        }

        @Override
        public void onVideoRenderingStart() {
            // The spinner shows from buffering start until rendering starts or buffering ends.
            // INVISIBLE keeps its layout space, so the video does not shift.
            progressBar.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onVideoBufferingStart() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onVideoBufferingEnd() {
            progressBar.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onVideoTypeChange(int videoType) {
            // 这里根据直播视频类型进行相应处理

            if (videoType == 2 || videoType == 3) {
                if (!isVideoMainScreen) {
                    switchScreen();
                }
                onShareScreenOrVideo();
                return;
            }
            if (isVideoMainScreen) {
                switchScreen();
            }
            onTeacherVideo();
        }
    };

    /**
     * True between a type 2 or 3 video change and the next other type. It blocks the manual toggle
     * and keeps the question widget from reopening the small window.
     */
    boolean isSmallScreenForbid = false;

    // 直播房间监听
    private OnLiveListener onLiveListener = new OnLiveListener() {
        @Override
        public void onVideoWebSocketStateChanged(WebSocketClient.State state) {
            // When the video socket closes or fails, any open question has its selection reset and
            // is hidden.
            if (mQuestionWidget != null &
                    (state == WebSocketClient.State.CLOSED ||
                            state == WebSocketClient.State.FAIL)) {
                mQuestionWidget.resetSelected();
                mQuestionWidget.setVisibility(View.GONE);
            }
        }

        @Override
        public void onImWebSocketStateChanged(WebSocketClient.State state) {

        }

        @Override
        public void onVideoKickOutNotify(int iCode) {
            //意外被踢下线
            if (iCode == 10008) {
                ToastUtils.showShort(" 您已在其他地方登陆");
            } else if (iCode == 10034) {
                ToastUtils.showShort(" 被系统管理员踢出房间");
            }
            finish();
        }

        @Override
        public void onBeginLive(BeginLive beginLive) {

        }

        @Override
        public void onPauseLive(PauseLive pauseLive) {

        }

        @Override
        public void onContinueLive(ContinueLive continueLive) {

        }

        @Override
        public void onEndLive(EndLive endLive) {

        }

        @Override
        public void onReceiveSuiTangKaoNotify(SuiTangKaoNotify suiTangKaoNotifyRes) {

        }

        @Override
        public void onUserCountChange(int count) {

        }
    };

    // 直播间信息监听
    private OnReceiveRoomInfoListener onReceiveRoomInfoListener = new OnReceiveRoomInfoListener() {
        @Override
        public void onReceivedRoomInfo(final Room roomInfo) {
            // The title is set through mControlView.post, so it is applied from the view's message
            // queue whatever thread delivers the room info.
            mControlView.post(new Runnable() {
                @Override
                public void run() {
                    mControlView.setTitle(roomInfo.getsName());
                }
            });
        }
    };

    //IM事件监听
    private ImListener imListener = new ImListener() {
        @Override
        public void onImLoginSuccess(ImLiveLoginRes.DataBean dataBean) {
            // A successful IM login shows the room's current announcement, if it has one.
            if (dataBean != null) {
                updateRoomAnnounce(dataBean.getRoomAnnounce());
            }
        }

        @Override
        public void onImLoginFailed(int errorCode, String errorMsg) {
            ToastUtils.showLong("IM login failed, resultCode:" + errorCode + " errorMsg: " + errorMsg);
        }

        @Override
        public void onImKickOutNotify(int errorCode) {

        }

        @Override
        public void onSendMsgFailed(int errorCode, ImLiveSendMsgRes.DataBean dataBean) {
            // The code and the returned data are toasted when data is present. Code 14 adds a
            // second toast asking the user to wait before sending again.
            if (dataBean != null) {
                ToastUtils.showShort("消息发送失败，errorCode: " + errorCode + ", " + dataBean.getMsgData());
            }

            if (errorCode == 14) {
                ToastUtils.showShort("发送消息频繁，请稍后");
            }
        }

        @Override
        public void onSendMsgSuccess(ImLiveSendMsgRes.DataBean dataBean) {

        }

        @Override
        public void onReceiveMsgNotify(ImLiveReceiveMsgNotify.DataBean dataBean) {
            // Type 2 messages go to the marquee and are not added to the chat. Other types become
            // chat items that keep their own type and timestamp.
            if (dataBean.getMsgType() == 2) {
                updateBroadcast(dataBean.getMsgData());
                return;
            }
            ChatItemViewModel chatItemViewModel = new ChatItemViewModel(dataBean.getName(),
                    dataBean.getUserIdentity(), dataBean.getPortrait(),
                    dataBean.getMsgData(), dataBean.getMsgType(), dataBean.getMsgTimestamp());
            updateChatList(chatItemViewModel);
        }

        @Override
        public void onUserInOutNotify(ImLiveUserInOutNotify.DataBean dataBean) {

        }

        @Override
        public void onUserBatchOffline(int iCount) {

        }

        @Override
        public void onAnnouncementNotify(ImLiveAnnouncement.DataBean dataBean) {
            // Pushed announcements go through the same path as the one received at login.
            if (dataBean != null) {
                updateRoomAnnounce(dataBean.getAnnounce());
            }
        }

        @Override
        public void onForbidStatusNotify(ImLiveForbidStatus.DataBean dataBean, boolean isForbidAll) {

        }

        @Override
        public void onChatRoomDissolve() {

        }

        @Override
        public void onVideoMsgRecordFetchFailed(String errorMsg) {

        }

        @Override
        public void onVideoMsgRecordFetch(List<PullVideoMsgRecord.MessageRecord> list) {
            // Each type 2 record restarts the marquee, so with several records the last one's text
            // is what stays visible. The rest are collected into one batch, so the adapter is
            // notified and scrolled once.
            List<ChatItemViewModel> chatMsgList = new ArrayList<>();
            for (PullVideoMsgRecord.MessageRecord record : list) {
                if (record.getMessage_type() == 2) {
                    updateBroadcast(record.getMessage_content());
                    continue;
                }
                ChatItemViewModel chatItem = new ChatItemViewModel(record.getUser_name(), record.getUser_identity(),
                        record.getUser_portrait(), record.getMessage_content(), record.getMessage_type(), record.getMessage_ts());
                chatMsgList.add(chatItem);
            }
            updateChatList(chatMsgList);
        }
    };

    //错误信息监听
    private OnErrorListener onErrorListener = new OnErrorListener() {
        @Override
        public void onLiveError(com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Error error) {
            // Room and video errors are both shown as code, a colon, then the message.
            ToastUtils.showShort(error.getiCode() + "：" + error.getsError());
        }

        @Override
        public void onPlayError(IMediaPlayer mp, int what, int extra) {

        }

        @Override
        public void onVideoError(com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Error error) {
            ToastUtils.showShort(error.getiCode() + "：" + error.getsError());
        }
    };
    private SLVideoControlView.ControlListener controlListener = new SLVideoControlView.ControlListener() {
        @Override
        public void onBackClicked() {
            // In landscape, back first returns to portrait. The page closes only from portrait.
            if (isLandScape()) {
                ScreenUtils.setPortrait(getActivity());
                return;
            }
            finish();
        }

        @Override
        public void fullScreen(View view) {
            // Toggles between portrait and landscape, judged by the activity's requested
            // orientation rather than the current configuration.
            if (isLandScape()) {
                ScreenUtils.setPortrait(getActivity());
                return;
            }
            ScreenUtils.setLandscape(getActivity());
        }

        @Override
        public void setSpeed(float speed) {
            if (sdk == null) {
                return;
            }
            sdk.setSpeed(speed);
        }

        @Override
        public void openSetting(View buttonView) {
            openOrCloseMoreOperation();
        }

        @Override
        public void onSendMsgWhenLandscape(String msg) {
            // The landscape input sends its text straight through sendImMsg; any empty-text
            // filtering is up to the control view.
            sendImMsg(msg);
        }
    };

    private void configPptHeightForPortrait() {
        ViewGroup.LayoutParams layoutParams = pptContainer.getLayoutParams();
        // Gives the slide area a 16:9 height from the screen width. For example, a width of 1080
        // px gives 1080 × 0.5625 = 607.5, truncated to 607.
        layoutParams.height = (int) (ScreenUtils.getScreenWidth() * 0.5625f);
        pptContainer.setLayoutParams(layoutParams);
    }

    private void configPptHeightForLandscape() {
        ViewGroup.LayoutParams layoutParams = pptContainer.getLayoutParams();
        // In landscape the slide area fills the parent height.
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        pptContainer.setLayoutParams(layoutParams);
    }


    // SDK回调监听 end //////////////////////////////////////////////////////////////////////////
    private void setFullScreen(boolean isFullScreen) {
        // Full screen hides the status bar; leaving full screen shows it again.
        BarUtils.setStatusBarVisibility(getActivity(), !isFullScreen);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only exact landscape or portrait values restyle the layout. The adapter is told about
        // every orientation change either way.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            onScreenLandScape();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            onScreenPortrait();
        }
        mChatAdapter.onOrientationChanged(newConfig.orientation);
    }

    private void onScreenPortrait() {
        // Restores portrait: the 16:9 slide height, the status bar, the portrait panel constraints
        // and the portrait marquee style. The panel and announcement are shown or hidden from
        // their flags, and the landscape chat is hidden. The input bar is shown only in live mode.
        configPptHeightForPortrait();
        setFullScreen(false);
        ivMoreOperation.setVisibility(View.VISIBLE);
        operationHeaderGroup.setVisibility(View.GONE);
        mSettingConstraintSetsForPor.applyTo(mContentView);
        mMoreOperationLayout.setVisibility(isMoreOperationOpen ? View.VISIBLE : View.GONE);

        updateBroadcastTextStyle(false);

        mAnnounceLayoutPor.setVisibility(isAnnounceOpen ? View.VISIBLE : View.GONE);
        mAnnounceLayoutLand.setVisibility(View.GONE);

        mRvChatLand.setVisibility(View.GONE);
        if (isLive) {
            mInputLayoutPor.setVisibility(View.VISIBLE);
        }
    }

    private void onScreenLandScape() {
        // Mirrors the portrait handler. The more icon becomes INVISIBLE (keeping its space) while
        // the header group with its own close icon appears. The landscape chat list is always
        // shown again, and the portrait input is hidden in live mode.
        configPptHeightForLandscape();
        setFullScreen(true);
        ivMoreOperation.setVisibility(View.INVISIBLE);
        operationHeaderGroup.setVisibility(View.VISIBLE);
        mSettingConstraintSetsForLand.applyTo(mContentView);
        mMoreOperationLayout.setVisibility(isMoreOperationOpen ? View.VISIBLE : View.GONE);

        updateBroadcastTextStyle(true);

        mAnnounceLayoutLand.setVisibility(isAnnounceOpen ? View.VISIBLE : View.GONE);
        mAnnounceLayoutPor.setVisibility(View.GONE);

        mRvChatLand.setVisibility(View.VISIBLE);
        if (isLive) {
            mInputLayoutPor.setVisibility(View.GONE);
        }
    }

    private void updateBroadcastTextStyle(boolean isLandScape) {
        // Landscape uses a 400×35 dp box 15 dp below the top, with white text on a rounded
        // background. Portrait uses full width and 40 dp height with dark text on light blue.
        // After restyling, the marquee is hidden unless it is scrolling, so rotation never reveals
        // an idle bar.
        ViewGroup.MarginLayoutParams broadcastLayoutParams = (ViewGroup.MarginLayoutParams) mBroadcastText.getLayoutParams();
        if (isLandScape) {
            mBroadcastTextCSForLand.applyTo(mContentView);
            broadcastLayoutParams.topMargin = SizeUtils.dp2px(15);
            broadcastLayoutParams.width = SizeUtils.dp2px(400);
            broadcastLayoutParams.height = SizeUtils.dp2px(35);
            mBroadcastText.setTextColor(getResources().getColor(R.color.white));
            mBroadcastText.setBackground(getResources().getDrawable(R.drawable.bg_round_cornor));
        } else {
            mBroadcastLayoutCSForPor.applyTo(mContentView);
            broadcastLayoutParams.topMargin = SizeUtils.dp2px(0);
            broadcastLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            broadcastLayoutParams.height = SizeUtils.dp2px(40);
            mBroadcastText.setTextColor(getResources().getColor(R.color.black));
            mBroadcastText.setBackgroundColor(getResources().getColor(R.color.blue_light));
        }
        mBroadcastText.setLayoutParams(broadcastLayoutParams);

        if (!mBroadcastText.isScrolling()) {
            mBroadcastText.setVisibility(View.GONE);
        }
    }


    private ConstraintSet getMoreOperationConstraintSetForLandscape() {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.connect(R.id.cl_more_operation_layout, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        constraintSet.connect(R.id.cl_more_operation_layout, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        constraintSet.connect(R.id.cl_more_operation_layout, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        int screenHeight = ScreenUtils.getScreenHeight();
        // Pins the panel to the top, bottom and end of the parent. Its height is two fifths of the
        // screen height measured in onViewCreated; for example, 1920 px gives (1920 × 2) / 5 = 768
        // px.
        constraintSet.constrainHeight(R.id.cl_more_operation_layout, (screenHeight << 1) / 5);
        return constraintSet;
    }

    private ConstraintSet getMoreOperationConstraintSetForPortrait() {
        // In portrait the panel spans the full width and fills the space from below the slide area
        // to the bottom.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.connect(R.id.cl_more_operation_layout, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        constraintSet.connect(R.id.cl_more_operation_layout, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        constraintSet.connect(R.id.cl_more_operation_layout, ConstraintSet.TOP, R.id.ppt_container, ConstraintSet.BOTTOM);
        constraintSet.connect(R.id.cl_more_operation_layout, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        return constraintSet;
    }

    private ConstraintSet getBroadcastLayoutConstraintSetForLandscape() {
        // Anchors the marquee to the top and centers it horizontally, with the same two-fifths
        // height constraint as the landscape panel.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.connect(R.id.tv_marqueeText_portrait, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        constraintSet.connect(R.id.tv_marqueeText_portrait, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        constraintSet.connect(R.id.tv_marqueeText_portrait, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        int screenHeight = ScreenUtils.getScreenHeight();
        constraintSet.constrainHeight(R.id.tv_marqueeText_portrait, (screenHeight << 1) / 5);
        return constraintSet;
    }

    private ConstraintSet getBroadcastLayoutConstraintSetForPortrait() {
        // In portrait the marquee sits directly under the slide area, stretched between both
        // parent edges.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.connect(R.id.tv_marqueeText_portrait, ConstraintSet.TOP, R.id.ppt_container, ConstraintSet.BOTTOM);
        constraintSet.connect(R.id.tv_marqueeText_portrait, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        constraintSet.connect(R.id.tv_marqueeText_portrait, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        return constraintSet;
    }

    private void toggleSmallScreen() {
        // Opens the small window when the container is not VISIBLE (either GONE or INVISIBLE),
        // otherwise closes it.
        toggleSmallScreen(videoContainer.getVisibility() != View.VISIBLE);
    }

    private void toggleSmallScreen(boolean isSmallScreenOpen) {
        // Opening sets VISIBLE and the on icon. Closing sets INVISIBLE, which keeps the layout
        // space, and the off icon.
        if (isSmallScreenOpen) {
            videoContainer.setVisibility(View.VISIBLE);
            mIvToggleSmallScreen.setImageResource(R.drawable.ic_switch_on);
        } else {
            videoContainer.setVisibility(View.INVISIBLE);
            mIvToggleSmallScreen.setImageResource(R.drawable.ic_switch_off);
        }
    }

    private void toggleCHatListWhenLand() {
        // Flips the landscape chat list from its current visibility and updates the toggle icon to
        // match.
        if (mRvChatLand.getVisibility() == View.VISIBLE) {
            mRvChatLand.setVisibility(View.GONE);
            mIvToggleChatList.setImageResource(R.drawable.ic_switch_off);
        } else {
            mRvChatLand.setVisibility(View.VISIBLE);
            mIvToggleChatList.setImageResource(R.drawable.ic_switch_on);
        }
    }

    /**
     * 视频和课件切换
     */
    private void switchScreen() {
        // The flag flips only when an exchange was requested, so isVideoMainScreen stays in step
        // with the real layout even if a button is pressed before initialization.
        if (sdk != null) {
            sdk.exchangeVideoAndPpt();
            isVideoMainScreen = !isVideoMainScreen;
        }
    }

    private void openOrCloseMoreOperation() {
        // 延迟200毫秒后切换更多操作面板的显示状态
        mMoreOperationLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The flag is read when the runnable runs, not when the click happened. The icon
                // shows the open state after the panel closes, and the close state after it opens.
                if (isMoreOperationOpen) {
                    ivMoreOperation.setImageResource(R.drawable.ic_more_open);
                    mMoreOperationLayout.setVisibility(View.GONE);
                } else {
                    ivMoreOperation.setImageResource(R.drawable.ic_more_close);
                    mMoreOperationLayout.setVisibility(View.VISIBLE);
                }
                isMoreOperationOpen = !isMoreOperationOpen;
            }
        }, 200);
    }

    private boolean isLandScape() {
        // Only an exact SCREEN_ORIENTATION_LANDSCAPE request counts as landscape.
        return getOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    private int getOrientation() {
        // A detached fragment is treated as portrait, so callers never touch a null activity.
        if (getActivity() == null) {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        return getActivity().getRequestedOrientation();
    }

    /**
     * 教师画面时，打开小画面功能
     */
    private void onTeacherVideo() {
        // Leaving shared content clears the forbid flag and reopens the small window.
        videoContainer.setVisibility(View.VISIBLE);
        isSmallScreenForbid = false;
        toggleSmallScreen(true);
    }

    private void onShareScreenOrVideo() {
        // The container ends INVISIBLE, not GONE, because toggleSmallScreen(false) runs last.
        // Setting the flag also blocks manual and question-driven reopening.
        videoContainer.setVisibility(View.GONE);
        isSmallScreenForbid = true;
        toggleSmallScreen(false);
    }

    private void updateChatList(ChatItemViewModel chatItemViewModel) {
        // Appends one item, refreshes the whole adapter and scrolls both lists to the end.
        mChatList.add(chatItemViewModel);
        mChatAdapter.notifyDataSetChanged();
        chatListScrollToBottom();
    }


    private void updateChatList(List<ChatItemViewModel> chatMsgList) {
        // The batch version notifies and scrolls once for the whole history fetch.
        mChatList.addAll(chatMsgList);
        mChatAdapter.notifyDataSetChanged();
        chatListScrollToBottom();
    }

    private void chatListScrollToBottom() {
        // Both lists are scrolled, so the hidden orientation is also at the newest message when
        // the screen rotates.
        if (mRvChat != null) {
            mRvChat.scrollToPosition(mChatAdapter.getItemCount() - 1);
        }
        if (mRvChatLand != null) {
            mRvChatLand.scrollToPosition(mChatAdapter.getItemCount() - 1);
        }
    }

    private void updateRoomAnnounce(String msgData) {
        // Empty announcements are ignored. Only the bar for the current orientation is shown, but
        // both texts are set so that rotating shows the same content.
        if (TextUtils.isEmpty(msgData)) {
            return;
        }
        isAnnounceOpen = true;
        String announceContent = "公告：" + msgData;
        if (isLandScape()) {
            mAnnounceLayoutLand.setVisibility(View.VISIBLE);
        } else {
            mAnnounceLayoutPor.setVisibility(View.VISIBLE);
        }
        mTvAnnounceContentPor.setText(announceContent);
        mTvAnnounceContentLand.setText(announceContent);
    }

    private void updateBroadcast(String msgData) {
        // Makes the marquee visible, replaces its text and restarts scrolling. The rollover
        // listener hides it again afterwards.
        mBroadcastText.setVisibility(View.VISIBLE);
        mBroadcastText.setText(msgData);
        mBroadcastText.startScroll();
    }

}
