/*
 * Adapts a PlayerController to the room client's PlayerControl interface and forwards the
 * controller's sync callbacks to a LiveTimeListener. Each PlayerControl method is a one-line
 * delegation to the held player, so the room client drives playback without knowing the controller
 * type. The sync callbacks go the other way, turning player timing events into live-time
 * notifications on the listener.
 */
package com.melsanor.melsanor_live_sdk;

import com.melsanor.melsanor_live_sdk.room.BaseLiveClient;
import com.melsanor.melsanor_live_sdk.room.LiveTimeListener;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Page;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlayUrlInfo;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlaybackUrlInfo;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Promote;

public final class PlayerBridge implements BaseLiveClient.PlayerControl, PlayerController.SyncCallback {

    /**
     * Only set by the two-argument constructor; the three sync callbacks dereference it, so they
     * need that constructor.
     */
    private LiveTimeListener client;
    private PlayerController player;

    public PlayerBridge(PlayerController player) {
        this.player = player;
    }

    public PlayerBridge(LiveTimeListener client, PlayerController player) {
        this.client = client;
        this.player = player;
    }

    @Override
    public final void onSyncStart(long liveDuration) {
        client.onLiveTimeChanged(liveDuration);
    }

    @Override
    public final void onSyncIncrement(long liveTime) {
        client.onLiveTimeReset(liveTime);
    }

    @Override
    public final void onSyncRange(long left, long right) {
        client.onLiveTimeChanged(left, right);
    }

    @Override
    public final void showPage(Page page) {
        // Always passes false as the second argument to the courseware view.
        player.getCoursewareView().showPage(page, false);
    }

    @Override
    public final void setPlayUrl(PlayUrlInfo input) {
        player.setLivePlayUrl(input);
    }

    @Override
    public final void setPlaybackUrl(PlaybackUrlInfo input) {
        player.setPlaybackUrl(input);
    }

    @Override
    public final void seekTo2(int second) {
        player.seekToSecond(second);
    }

    @Override
    public final long getCurrentPosition2() {
        // Reports the player's seek position as the current position.
        return player.getSeekPosition();
    }

    @Override
    public final long getDuration2() {
        // Reports the buffered duration as the duration.
        return player.getBufferedDuration();
    }

    @Override
    public final void stopPlayer() {
        // Calls a static method of PlayerController and does not touch the held player instance.
        PlayerController.noOp();
    }

    @Override
    public final boolean isPlaying2() {
        return player.isPlaying();
    }

    @Override
    public final void pause2() {
        player.pause();
    }

    @Override
    public final void resume() {
        // Forwards to setPlaybackEnded on the player.
        player.setPlaybackEnded();
    }

    @Override
    public final void showPromote(Promote promote, String seesionId, int promoteId) {
        player.showPromote(promote, seesionId, promoteId);
    }
}
