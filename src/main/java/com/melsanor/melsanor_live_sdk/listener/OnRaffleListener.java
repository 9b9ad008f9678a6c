/*
 * The start gives a RaffleNotify and the end gives a separate RaffleResult type carrying the
 * outcome.
 */
package com.melsanor.melsanor_live_sdk.listener;

import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.RaffleNotify;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.RaffleResult;

/**
 * A raffle starts, and its result.
 */
public interface OnRaffleListener {
    void onRaffleBeginNotify(RaffleNotify notify);

    void onRaffleResultNotify(RaffleResult result);
}
