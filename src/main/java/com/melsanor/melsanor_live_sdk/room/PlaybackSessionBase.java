/*
 * Base for playback sessions that hold the message-record fetcher. onReady releases the fetcher,
 * and applyPlaybackUrls shows the room's page and gives the player one playable URL picked from
 * the list. The authorization and live-time hooks do nothing here and are overridden by
 * subclasses.
 */
package com.melsanor.melsanor_live_sdk.room;

import android.content.Context;

import com.melsanor.melsanor_live_sdk.VideoMsgRecordFetcher;
import com.melsanor.melsanor_live_sdk.launch.LauncherBase;
import com.melsanor.melsanor_live_sdk.listener.ImListener;
import com.melsanor.melsanor_live_sdk.listener.OnAuthListener;
import com.melsanor.melsanor_live_sdk.utils.NetUtils;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlatformInitParam;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlaybackUrlInfo;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.RoomInfo;

import java.lang.ref.WeakReference;

public class PlaybackSessionBase extends BaseLiveClient implements LiveTimeListener {
    /**
     * Package-visible so subclasses can build it after login; onReady releases it and sets it to
     * null.
     */
    VideoMsgRecordFetcher imClient;

    public PlaybackSessionBase() {
        super();
    }
    public PlaybackSessionBase(WeakReference<Context> context, String userId, String registerType, String userTokenType, boolean offline, OnAuthListener authListener) {
        super(context, userId, registerType, userTokenType, offline, false, authListener);
    }

    public PlaybackSessionBase(WeakReference<Context> context, PlatformInitParam param) {
        super(context, param);
    }

    @Override
    void onAuthorized(LauncherBase launcher) {

    }

    @Override
    public void setPlayer(PlayerControl player) {
        super.setPlayer(player);
    }

    @Override
    public void setImListener(ImListener listener) {
        super.setImListener(listener);
    }

    @Override
    void onReady() {
        if (imClient != null) {
            imClient.release();
            imClient = null;
        }
    }

    final void applyPlaybackUrls(RoomInfo roomInfo, PlaybackUrlInfo[] playbackUrlInfos) {
        // The page is shown even when no URL follows. A null or empty URL list then returns
        // without touching the playback URL.
        player.showPage(roomInfo.getPage());
        if (playbackUrlInfos == null || playbackUrlInfos.length == 0)
            return;
        PlaybackUrlInfo urlInfo = NetUtils.pickPlayableInfo(playbackUrlInfos);
        player.setPlaybackUrl(urlInfo);
    }

    @Override
    public void onLiveTimeChanged(long timeMs) {

    }

    @Override
    public void onLiveTimeReset(long currentTimeMs) {

    }

    @Override
    public void onLiveTimeChanged(long oldTimeMs, long newTimeMs) {

    }
}
