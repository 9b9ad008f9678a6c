/*
 * Replays a recorded session from a VideoFullMessageEntity. Setting the player marks the stored
 * page as offline, applies the recorded play URLs and resumes playback. Time callbacks then drive
 * OfflinePageReplayer for pages and a VideoMsgRecordFetcher for chat records in a time range.
 */
package com.melsanor.melsanor_live_sdk.room;

import com.melsanor.melsanor_live_sdk.VideoMsgRecordFetcher;
import com.melsanor.melsanor_live_sdk.launch.LauncherBase;
import com.melsanor.melsanor_live_sdk.listener.ImListener;
import com.melsanor.melsanor_live_sdk.offline.OfflinePageReplayer;
import com.melsanor.melsanor_live_sdk.offline.entity.VideoFullMessageEntity;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Page;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.RoomInfo;

public final class OfflineRoom extends PlaybackSessionBase {

    private OfflinePageReplayer offlinePlayer;
    private VideoFullMessageEntity fullMessage;

    public OfflineRoom(VideoFullMessageEntity fullMessage) {
        this.fullMessage = fullMessage;
        offlinePlayer = new OfflinePageReplayer(fullMessage);
    }

    @Override
    public void setPlayer(PlayerControl player) {
        super.setPlayer(player);
        RoomInfo roomInfo = fullMessage.getRoomInfo();
        Page page = roomInfo.getPage();
        // A recorded room may have no page, in which case only URLs and room info are applied.
        if (page != null) {
            page.setOffline(true);
            page.setLiveId(roomInfo.getiRoomId());
        }

        applyPlaybackUrls(roomInfo, fullMessage.getVideoPlayUrls());
        postRoomInfo(roomInfo, 500);
        player.resume();
    }

    @Override
    public void setImListener(ImListener imListener) {
        super.setImListener(imListener);
        // Built only here, so range callbacks fetch nothing until an IM listener has been set.
        imClient = new VideoMsgRecordFetcher(imListener, fullMessage.getRoomInfo().getiRoomId());

    }

    @Override
    final void onAuthorized(LauncherBase launcher) {

    }

    @Override
    final void onReady() {
        super.onReady();
        // After this, single-time and reset callbacks stop showing or replaying pages, while range
        // fetches still go to imClient.
        offlinePlayer = null;
    }

    @Override
    public void onLiveTimeChanged(long time) {
        if (offlinePlayer != null)
            offlinePlayer.showPage(time);
    }

    @Override
    public void onLiveTimeReset(long time) {
        if (offlinePlayer != null)
            offlinePlayer.replayMessages(time);
    }

    @Override
    public void onLiveTimeChanged(long start, long end) {
        if (imClient != null)
            imClient.fetchRecords(start, end, true);
    }
}
