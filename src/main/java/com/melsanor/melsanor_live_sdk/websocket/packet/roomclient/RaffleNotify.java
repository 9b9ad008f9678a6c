/*
 * Read-only holder of a raffle's sequence and name; without setters, fields stay default unless
 * filled reflectively.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient;

public class RaffleNotify {
    //抽奖序列
    private long lSequence;
    //抽奖名称
    private String name;

    public long getlSequence() {
        return lSequence;
    }


    public String getName() {
        return name;
    }
}
