/*
 * Plays a recorded or pseudo-live session. After authorization it opens a PlaybackChannel and logs
 * in with the short-video login param or, once setInitParam has stored one, through a pseudo
 * login. A successful login builds the message-record fetcher from the room's IM id, reports the
 * page, gives the player a playable URL and forwards any promotes. Player time changes flow back
 * through the LiveTimeListener methods to the channel and the record fetcher. The stopped flag
 * decides whether startPlayback builds a new channel or reuses the current one.
 */
package com.melsanor.melsanor_live_sdk.room;

import android.content.Context;

import com.melsanor.melsanor_live_sdk.VideoMsgRecordFetcher;
import com.melsanor.melsanor_live_sdk.channel.PlaybackChannel;
import com.melsanor.melsanor_live_sdk.launch.LauncherBase;
import com.melsanor.melsanor_live_sdk.listener.OnAuthListener;
import com.melsanor.melsanor_live_sdk.listener.PromotesListener;
import com.melsanor.melsanor_live_sdk.utils.NetUtils;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Error;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlatformInitParam;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlaybackUrlInfo;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Promote;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PseudoInitParam;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.RoomInfo;
import com.melsanor.melsanor_live_sdk.websocket.packet.videoclient.ShortVideoLoginParam;
import com.melsanor.melsanor_live_sdk.websocket.packet.videoclient.VideoLoginRes;

import java.lang.ref.WeakReference;

/**
 * 小视频客户端
 */

public class PlaybackSession extends PlaybackSessionBase implements PromotesListenable {
    private ShortVideoLoginParam loginParam;
    /**
     * When non-null, startPlayback logs in through loginPseudo instead of login with loginParam.
     */
    private PseudoInitParam initParam;
    private PromotesListener promotesListener;
    private PlaybackChannel playbackChannel;
    /**
     * Only ever set to true, by onRefreshRequired. From then on startPlayback keeps the current
     * channel.
     */
    private boolean stopped;//操作过程里是否已结束回放

    public PlaybackSession(WeakReference<Context> context, String userId, String registerType, String userTokenType, boolean offline, OnAuthListener authListener) {
        super(context, userId, registerType, userTokenType, offline, authListener);
    }

    public PlaybackSession(WeakReference<Context> context, PlatformInitParam param) {
        super(context, param);
    }

    public final void setLoginParam(ShortVideoLoginParam loginParam) {
        this.loginParam = loginParam;
    }
    public final void setInitParam(PseudoInitParam initParam) {
        this.initParam = initParam;
    }
    @Override
    public final void setPromotesListener(PromotesListener listener) {
        promotesListener = listener;
    }

    @Override
    void onAuthorized(LauncherBase launcher) {
        startPlayback(launcher);
    }

    /**
     * Normally releases the previous channel and builds a fresh one. Once stopped is set, it logs
     * in again on the existing channel, and it returns without doing anything if there is none.
     */
    final void startPlayback(LauncherBase launcher) {
        if (!stopped) {
            if (playbackChannel != null) {
                playbackChannel.release();
                playbackChannel = null;
            }
            playbackChannel = new PlaybackChannel(channelListener, contextRef.get());
        }
        if (playbackChannel == null)
            return;
        if (initParam == null)
            playbackChannel.login(launcher, loginParam);
        else
            playbackChannel.loginPseudo(launcher, initParam);
    }

    @Override
    void onReady() {
        super.onReady();
        // Released after the superclass has released the record fetcher.
        if (playbackChannel != null) {
            playbackChannel.release();
            playbackChannel = null;
        }
    }

    @Override
    void clearListeners() {
        super.clearListeners();
        promotesListener = null;
    }

    private PlaybackChannel.PlaybackListener channelListener = new PlaybackChannel.PlaybackListener() {
        @Override
        public final void onLoginSuccess(VideoLoginRes res) {
            RoomInfo roomInfo = res.getRoomInfo();
            // Status is forced to 2 before the room info is posted, so it reads as live whatever
            // the server sent.
            roomInfo.setiStatus(2);
            PlaybackUrlInfo[] playbackUrlInfos = res.getVideoPlayUrls();
            // Record fetches from onLiveTimeChanged(old, new) go to this fetcher.
            imClient = new VideoMsgRecordFetcher(imListener, roomInfo.getiImId());
            reportPage(roomInfo.getPage(), res.getiUserId(), roomInfo.getiRoomId(), false);
            // The URL is set here even for ended sessions. applyPlaybackUrls below runs only when
            // the session has not ended; it shows the page and sets the URL again.
            player.setPlaybackUrl(NetUtils.pickPlayableInfo(playbackUrlInfos));
            postRoomInfo(roomInfo, 0);
            if (!res.isEnded())
                applyPlaybackUrls(roomInfo, playbackUrlInfos);
            Promote[] promotes = res.getPromotes();
            // An empty promotes array or a missing listener ends the login handling here.
            if (promotes.length == 0 || promotesListener == null) return;
            promotesListener.onPlaybackPromotesNotify(promotes);
        }

        @Override
        public final void onError(final Error error) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (errorListener != null)
                        errorListener.onVideoError(error);
                }
            });
        }

        @Override
        public final void onRefreshRequired() {
            if (launcher != null) {
                // log in again on the same channel, which keeps its reconnecting flag
                stopped = true;
                launcher.start();
            }
        }

        @Override
        public final boolean isActive() {
            // Tells the channel whether the player is playing; it reports false when no player is
            // set.
            return player != null && player.isPlaying2();
        }

        @Override
        public final void onNetworkLost() {
            if (player != null) player.pause2();
        }
    };

    @Override
    public final void onLiveTimeChanged(long timeMs) {
        // Forwarded to the channel; ignored until a channel exists.
        if (playbackChannel != null) {
            playbackChannel.onLiveTimeChanged(timeMs);
        }
    }

    @Override
    public final void onLiveTimeReset(long currentTimeMs) {
        if (playbackChannel != null) {
            playbackChannel.onLiveTimeReset(currentTimeMs);
        }
    }

    @Override
    public final void onLiveTimeChanged(long oldTimeMs, long newTimeMs) {
        // Fetches IM records between the old and new times, so a jump from 30000 to 90000 ms asks
        // for that span. It is ignored until a login has built imClient.
        if (imClient != null) {
            imClient.fetchRecords(oldTimeMs, newTimeMs, false);
        }
    }
}
