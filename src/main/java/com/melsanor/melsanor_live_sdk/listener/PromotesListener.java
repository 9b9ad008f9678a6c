/*
 * A live notify carries one Promote at a time, while a playback delivers all of its promotions as
 * an array.
 */
package com.melsanor.melsanor_live_sdk.listener;

import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Promote;

/**
 * Promotions of the live room, and those of a playback.
 */
public interface PromotesListener {
    void onLivePromotesNotify(Promote promote);

    void onPlaybackPromotesNotify(Promote[] promotes);
}
