/*
 * Acts as a facade over a LiveSdkImpl and forwards setup, playback, listener and messaging calls
 * to two objects taken from it on every call: the player controller from getLiveView and the room
 * client from getController. One of the init methods starts a session first. After that, most
 * methods run checkPvManager or checkPresenter, which throw NullPointerException with "please
 * invoke init() first!" when the needed object is missing. Listener and send methods pick a target
 * by the room client's runtime type (LiveRoom, LiveSession or PromotesListenable) and do nothing
 * for other types. Environment, hosts, log level and network flags are written to static holders
 * shared by all instances. onDestroy clears cached page images and releases the initializer.
 */
package com.melsanor.melsanor_live_sdk;

import android.view.ViewGroup;
import android.widget.TableLayout;

import com.melsanor.melsanor_live_sdk.ijkplayer.widget.media.IMediaController;
import com.melsanor.melsanor_live_sdk.ijkplayer.widget.media.IRenderView;
import com.melsanor.melsanor_live_sdk.listener.CoursewareListener;
import com.melsanor.melsanor_live_sdk.listener.ImListener;
import com.melsanor.melsanor_live_sdk.listener.OnAuthListener;
import com.melsanor.melsanor_live_sdk.listener.OnClusterListener;
import com.melsanor.melsanor_live_sdk.listener.OnErrorListener;
import com.melsanor.melsanor_live_sdk.listener.OnLiveListener;
import com.melsanor.melsanor_live_sdk.listener.OnQuestionListener;
import com.melsanor.melsanor_live_sdk.listener.OnRaffleListener;
import com.melsanor.melsanor_live_sdk.listener.OnReceiveRoomInfoListener;
import com.melsanor.melsanor_live_sdk.listener.PlayerListener;
import com.melsanor.melsanor_live_sdk.listener.PromotesClickListener;
import com.melsanor.melsanor_live_sdk.listener.PromotesListener;
import com.melsanor.melsanor_live_sdk.listener.SequenceListener;
import com.melsanor.melsanor_live_sdk.room.BaseLiveClient;
import com.melsanor.melsanor_live_sdk.room.LiveRoom;
import com.melsanor.melsanor_live_sdk.room.LiveSession;
import com.melsanor.melsanor_live_sdk.room.PromotesListenable;
import com.melsanor.melsanor_live_sdk.utils.AppLog;
import com.melsanor.melsanor_live_sdk.utils.LiveNetEnv;
import com.melsanor.melsanor_live_sdk.utils.NetworkChangeConstants;
import com.melsanor.melsanor_live_sdk.utils.PageImageLoader;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlatformInitParam;
import com.melsanor.melsanor_live_sdk.websocket.packet.videoclient.ShortVideoLoginParam;
import com.melsanor.melsanor_live_sdk.widget.MediaPlayerControl;
import com.melsanor.melsanor_live_sdk.widget.answerQuestion.QuestionWidgetInterface;
import com.melsanor.melsanor_live_sdk.widget.marketTools.PromoteWidget;
import com.melsanor.melsanor_live_sdk.widget.raffle.RaffleDialog;

import java.util.Objects;

/**
 * 功能介绍：
 * <p>
 * 1.使用前必须调用  {@link #init(ViewGroup, ViewGroup, String, String, String, boolean, String, OnAuthListener)}
 * 2.使用完毕 请调用 {@link #onDestroy()}
 */
public class MelsanorLiveSdk implements MediaPlayerControl {
    /**
     * Assigned only in the constructor; every public method reaches the player or the room client
     * through it.
     */
    private LiveSdk mInitializer;
    private final static String TAG = "MelsanorLiveSdk";

    public MelsanorLiveSdk() {
        this.mInitializer = new LiveSdkImpl();
    }

    /**
     * Returns a new object on every call, not a shared one, so listeners set on one instance never
     * reach a session started through another.
     */
    public static MelsanorLiveSdk getInstance() {
        return new MelsanorLiveSdk();
    }
    /**
     * 设置环境
     *
     * @param environment 环境入参
     */
    public void setEnvironment(LiveNetEnv.Env environment) {
        // Writes to the static LiveNetEnv, so the setting affects every MelsanorLiveSdk object,
        // not just this one.
        LiveNetEnv.setEnv(environment);
    }

    /**
     * 设置host
     *
     * @param httpHost  http请求地址
     * @param wsHost    websocket请求地址
     * @param jlogHost  日志上报地址
     */
    public void setHost(String httpHost, String wsHost, String jlogHost) {
        // Static like setEnvironment, so these hosts apply to every instance.
        LiveNetEnv.setHosts(httpHost, wsHost, jlogHost);
    }

    /**
     * 初始化 方法，使用提供的id、端和唯一标识请求服务器
     *
     * @param pptRootView   ppt 存放容器  @NodeNull
     * @param videoRootView 视频 存放容器 @NotNull
     * @param userId        学生用户id   @NotNull
     * @param orderId       订单号       @NotNull
     * @param courseId      课程id      @NotNull
     * @param isLive        是否直播      true 直播  false 回放  @NotNull
     * @param lessonId      直播id     @NotNull
     * @param liveAuthListener 权限回调
     */
    public void init(ViewGroup pptRootView, ViewGroup videoRootView,String userId, String orderId, String courseId, boolean isLive, String lessonId, OnAuthListener liveAuthListener) {
        // Landscape live/playback start; the portrait variant below goes to startLiveByInvite
        // instead.
        mInitializer.startLive(pptRootView, videoRootView, userId, orderId, courseId, isLive, lessonId, liveAuthListener);
    }
    /**
     * 初始化 方法，使用提供的id、端和唯一标识请求服务器
     * 竖屏直播
     *
     * @param videoRootView 视频 存放容器 @NotNull
     * @param userId        学生用户id   @NotNull
     * @param orderId       订单号       @NotNull
     * @param courseId      课程id      @NotNull
     * @param liveAuthListener 权限回调
     */
    public void initPortraitLive(ViewGroup videoRootView, String userId, String orderId, String courseId, OnAuthListener liveAuthListener) {
        mInitializer.startLiveByInvite(videoRootView, userId, orderId, courseId, liveAuthListener);
    }
    /**
     * 初始化 方法，使用提供的id、端和唯一标识请求服务器
     *
     * @param pptRootView   ppt 存放容器  @NodeNull
     * @param videoRootView 视频 存放容器 @NotNull
     * @param userId        学生用户id   @NotNull
     * @param orderId       订单号       @NotNull
     * @param courseId      课程id      @NotNull
     * @param isLive        是否直播      true 直播  false 回放  @NotNull
     * @param lessonId      直播id     @NotNull
     * @param liveAuthListener 权限回调
     */
    public void initWithInviteCode(ViewGroup pptRootView, ViewGroup videoRootView, String userId, String orderId, String courseId,  boolean isLive, String lessonId, OnAuthListener liveAuthListener) {
        // Takes the same arguments as init but forwards them to startVideo rather than startLive.
        mInitializer.startVideo(pptRootView, videoRootView, userId, orderId, courseId,  isLive, lessonId, liveAuthListener);
    }
    /**
     * 初始化 方法，使用提供的id、端和唯一标识请求服务器
     * 竖屏直播
     *
     * @param videoRootView 视频 存放容器 @NotNull
     * @param userId        学生用户id   @NotNull
     * @param orderId       订单号       @NotNull
     * @param courseId      课程id      @NotNull
     * @param liveAuthListener 权限回调
     */
    public void initPortraitLiveWithInviteCode(ViewGroup videoRootView, String userId, String orderId, String courseId, OnAuthListener liveAuthListener) {
        // Portrait counterpart of the method above, forwarding to startVideoByInvite.
        mInitializer.startVideoByInvite(videoRootView, userId, orderId, courseId, liveAuthListener);
    }

    /**
     * 接入平台直播
     *
     * @param pptRootView   ppt 存放容器  @NodeNull
     * @param videoRootView 视频 存放容器 @NotNull
     * @param isLive        true 直播  false 回放 @NotNull
     * @param lessonId      直播id @NotNull
     * @param param         平台参数 @NotNull
     */
    public void initSDK(ViewGroup pptRootView, ViewGroup videoRootView, boolean isLive, String lessonId, PlatformInitParam param) {
        mInitializer.startPlatform(pptRootView, videoRootView, isLive, lessonId, param);
    }


    /**
     * 接入平台录播
     *
     * @param pptRootView   ppt 存放容器  @Nodenull
     * @param videoRootView 视频 存放容器 @NotNull
     * @param lessonId      直播id @NotNull
     * @param param         平台参数 @NotNull
     */
    public void initSDKWithPseudoLive(ViewGroup pptRootView, ViewGroup videoRootView, String lessonId, PlatformInitParam param) {
        mInitializer.startPlatformPlayback(pptRootView, videoRootView, lessonId, param);
    }
    /**
     * 设置 训练营互动小视频参数
     *
     * @param platformCampId ，培训营Id @NotNull
     * @param userId         , 用户Id @NotNull
     * @param sectionId       @NotNull
     * @param platformVideoId 小视频Id @NotNull
     */
    public void setShortVideoParam(long platformCampId, long userId, long sectionId, String platformVideoId) {
        // The constructor takes the values in a different order from this method: sectionId,
        // platformVideoId, platformCampId, userId.
        ShortVideoLoginParam shortVideoParam = new ShortVideoLoginParam(sectionId, platformVideoId, platformCampId, userId);
        mInitializer.setLoginParam(shortVideoParam);
    }


    /**
     * 设置播放器内核的渲染类型
     *
     * @param sceneType 渲染类型
     */
    public void setRenderType(int sceneType) {
        mInitializer.setSceneMode(sceneType);
    }

    /**
     * IRenderView
     */
    public IRenderView getRenderView() {
        // checkPvManager throws before getRenderView when no player controller exists yet.
        checkPvManager();
        return getPvManager().getRenderView();
    }

    /**
     * 设置日志级别
     *
     * @param level Log.DEBUG
     */
    public void setLogLevel(int level) {
        AppLog.setLevel(level);
    }

    public void setMediaController(IMediaController mediaController) {
        // Unlike most methods here, this one skips the call without throwing when there is no
        // player, so a controller set before init is not kept.
        if (getPvManager() != null) {
            getPvManager().setMediaController(mediaController);
        }
    }

    /**
     * Looked up through the initializer on every call rather than cached in a field.
     */
    private PlayerController getPvManager() {
        return mInitializer.getLiveView();
    }

    public void onStop() {
        if (getPvManager() != null) {
            getPvManager().onStop();
        }
    }

    public void onResume() {
        if (getPvManager() != null) {
            getPvManager().onResume();
        }
    }


    /**
     * The image loader is a process-wide singleton, so this clears cached pages for every
     * instance, not just this one.
     */
    public void onDestroy() {
        //清除所有图片
        PageImageLoader.getInstance().clearAll();
        if (mInitializer != null) {
            mInitializer.release();
        }
    }

    /**
     * 播放器播放状态监听器
     * 设置，填写次方法
     */
    public void setPlayerListener(PlayerListener l) {
        checkPvManager();
        getPvManager().setPlayerListener(l);
    }

    /**
     * 课件 监听器
     */
    public void setCoursewareListener(CoursewareListener l) {
        checkPvManager();
        getPvManager().setCoursewareListener(l);
    }

    /**
     * 直播或回放时间 监听器
     */
    public void setOnLiveListener(OnLiveListener l) {
        checkPresenter();
        // LiveRoom and LiveSession each get the listener; any other client type ignores it without
        // an error.
        if (getSdkPresenter() instanceof LiveRoom) {
            ((LiveRoom) getSdkPresenter()).setOnLiveListener(l);
        } else if (getSdkPresenter() instanceof LiveSession) {
            ((LiveSession) getSdkPresenter()).setOnLiveListener(l);
        }

    }

    /**
     * 营销工具 点击监听器
     */
    public void setPromoteWidget(PromotesClickListener promoteWidget) {
        checkPvManager();
        getPvManager().setPromoteClickListener(promoteWidget);
    }

    /**
     * 营销工具 监听器
     */
    public void setPromotesListener(PromotesListener l) {
        checkPresenter();
        // Only clients that implement PromotesListenable take the listener; others ignore it.
        if (getSdkPresenter() instanceof PromotesListenable) {
            ((PromotesListenable) getSdkPresenter()).setPromotesListener(l);
        }
    }

    /**
     * The dialog is passed on as an OnRaffleListener, and it takes effect only when the client is
     * a LiveRoom.
     */
    public void setRaffleWidget(RaffleDialog raffleWidget) {
        checkPresenter();
        this.setOnRaffleListener(raffleWidget);
    }

    private void setOnRaffleListener(OnRaffleListener l) {
        checkPresenter();
        if (getSdkPresenter() instanceof LiveRoom) {
            ((LiveRoom) getSdkPresenter()).setOnRaffleListener(l);
        }
    }
    /**
     * 课间提问
     */
    public void setQuestionWidget(QuestionWidgetInterface questionWidget) {
        //设置提问widget锚点view
        questionWidget.setAnchorView(getPvManager().getAnchorView());
        //设置提问widget回调
        this.setOnQuestionListener(questionWidget);
        //设置提交监听器
        questionWidget.setSubmitListener((view, content) -> {
            // Submitted answers go out through LiveRoom.sendRoomMessage; for any other client type
            // the answer is dropped.
            submitQuestionAnswer(content);
        });
    }

    private void submitQuestionAnswer(String content) {
        if (getSdkPresenter() != null && getSdkPresenter() instanceof LiveRoom) {
            ((LiveRoom) getSdkPresenter()).sendRoomMessage(content);
        }
    }

    /**
     * Question events reach the widget only when the client is a LiveRoom.
     */
    private void setOnQuestionListener(OnQuestionListener l) {
        checkPresenter();
        if (getSdkPresenter() instanceof LiveRoom) {
            ((LiveRoom) getSdkPresenter()).setOnQuestionListener(l);
        }
    }

    /**
     * 班级群信息
     */
    public void setOnClusterListener(OnClusterListener clusterWidget) {
        // Cluster updates are wired only for a LiveRoom client.
        checkPresenter();
        if (getSdkPresenter() instanceof LiveRoom) {
            ((LiveRoom) getSdkPresenter()).setOnClusterListener(clusterWidget);
        }
    }

    /**
     * Looked up on every call, like getPvManager.
     */
    private BaseLiveClient getSdkPresenter() {
        return mInitializer.getController();
    }

    /**
     * 房间其他信息接收监听器
     */
    public void setOnReceiveRoomInfoListener(OnReceiveRoomInfoListener l) {
        // No type check: any BaseLiveClient accepts the room-info listener.
        checkPresenter();
        getSdkPresenter().setOnRoomInfoListener(l);
    }

    /**
     * IM消息监听器
     */

    public void setImListener(ImListener l) {
        checkPresenter();
        getSdkPresenter().setImListener(l);
    }

    /**
     * 异常错误提示
     */

    public void setOnErrorListener(OnErrorListener l) {
        // Both checks run before either setter, so a missing player throws before the room client
        // has received the listener.
        checkPresenter();
        checkPvManager();
        getSdkPresenter().setOnErrorListener(l);
        getPvManager().setOnErrorListener(l);
    }

    /**
     *
     * 切换视频，播放器之间的通信序号监听器
     */
    public void setSequenceListener(SequenceListener l) {
        checkPvManager();
        getPvManager().setSequenceListener(l);
    }

    /**
     * 交换视频和ppt播放窗口
     */
    public void exchangeVideoAndPpt() {
        checkPvManager();
        // Swaps the video and PPT windows by re-attaching both views in the player controller.
        getPvManager().attachViews();
    }
    /**
     * 设置ppt播放容器
     */
    public void setPptContainer(ViewGroup pptRootView) {
        checkPvManager();
        getPvManager().attachPptContainer(pptRootView);
    }

    public void setVideoContainer(ViewGroup videoRootView) {
        checkPvManager();
        getPvManager().attachVideoContainer(videoRootView);
    }

    /**
     * 重载,重新加载播放器
     * <p>
     *
     * @see LiveSdk#start()
     */
    public void reload() {
        checkPresenter();
        // Checks only the room client, then starts again through the existing initializer with the
        // arguments given to init.
        mInitializer.start();
    }

    /**
     * 判断ppt和video 是否加载正常
     *
     * @return true-可切换
     */
    public boolean isPptAndVideoWork() {
        checkPvManager();
        // Reports the player controller's courseware-ready state; callers use true to mean the
        // video and PPT windows can be swapped.
        return getPvManager().isCoursewareReady();
    }

    public void sendMsg(String content) {
        checkPresenter();
        // A LiveRoom sends the text with sendImCommand and a LiveSession sends it with
        // sendMessage; for other types nothing is sent.
        if (getSdkPresenter() instanceof LiveRoom) {
            ((LiveRoom) getSdkPresenter()).sendImCommand(content);
        } else if (getSdkPresenter() instanceof LiveSession) {
            ((LiveSession) getSdkPresenter()).sendMessage(content);
        }
    }

    public void sendMsg(String content, int sheetName) {
        checkPresenter();
        // The second argument is passed unchanged as the message type: sendImMessage for a
        // LiveRoom, sendMessageWithType for a LiveSession.
        if (getSdkPresenter() instanceof LiveRoom) {
            ((LiveRoom) getSdkPresenter()).sendImMessage(content, sheetName);
        } else if (getSdkPresenter() instanceof LiveSession) {
            ((LiveSession) getSdkPresenter()).sendMessageWithType(content, sheetName);
        }
    }

    /**
     * Each MediaPlayerControl method below runs checkPvManager first and then forwards to the same
     * method on the player controller.
     */
    @Override
    public void start() {
        checkPvManager();
        getPvManager().start();
    }

    @Override
    public void pause() {
        checkPvManager();
        getPvManager().pause();
    }

    @Override
    public int getDuration() {
        checkPvManager();
        return getPvManager().getDuration();
    }

    @Override
    public int getCurrentPosition() {
        checkPvManager();
        return getPvManager().getCurrentPosition();
    }

    @Override
    public int getBufferPercentage() {
        checkPvManager();
        return getPvManager().getBufferPercentage();
    }

    @Override
    public long getTcpSpeed() {
        checkPvManager();
        return getPvManager().getTcpSpeed();
    }

    @Override
    public String getTcpSpeedText() {
        checkPvManager();
        return getPvManager().getTcpSpeedText();
    }


    @Override
    public void seekTo(int pos) {
        checkPvManager();
        getPvManager().seekTo(pos);
    }

    @Override
    public boolean isPlaying() {
        checkPvManager();
        return getPvManager().isPlaying();
    }

    @Override
    public void setSpeed(float mSpeed) {
        checkPvManager();
        getPvManager().setSpeed(mSpeed);
    }

    public void setHudView(TableLayout tableLayout) {
        checkPvManager();
        // The HUD table is attached to the player's video view.
        getPvManager().getVideoView().setHudView(tableLayout);
    }

    public void setPptFailFlag(boolean flag) {
        // Static field, so the value is shared by all instances; the PPT flag is stored in
        // networkAvailable.
        NetworkChangeConstants.networkAvailable = flag;
    }

    public void setVideoFailFlag(boolean flag) {
        // The video flag is stored in the static networkChanged field.
        NetworkChangeConstants.networkChanged = flag;
    }

    private void checkPresenter() {
        // Throws NullPointerException with the given message when the initializer has no room
        // client.
        Objects.requireNonNull(getSdkPresenter(), "please invoke init() first!");
    }

    public PromoteWidget getPromoteWidget() {
        checkPvManager();
        return getPvManager().getPromoteWidget();
    }

    private void checkPvManager() {
        // Same guard for the player controller, with the same message.
        Objects.requireNonNull(getPvManager(), "please invoke init() first!");
    }


}
