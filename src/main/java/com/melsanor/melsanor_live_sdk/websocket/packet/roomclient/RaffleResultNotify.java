/*
 * Holds a raffle's sequence, name and winner list; getWinners returns the stored array itself, so
 * edits through it change this object.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient;

public class RaffleResultNotify {
    //抽奖序列
    private long lSequence;
    //抽奖名称
    private String name;
    //中奖名单
    private int[] winners;

    public long getlSequence() {
        return lSequence;
    }

    public String getName() {
        return name;
    }

    public int[] getWinners() {
        return winners;
    }
}
