/*
 * Holds one raffle outcome (sequence, name and win flag), set only by the constructor, since the
 * class has no setters.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient;

public class RaffleResult {
    //抽奖序列
    private long lSequence;
    //抽奖名称
    private String name;
    //是否获奖
    private boolean isWin;

    public RaffleResult(long lSequence, String name, boolean isWin) {
        this.lSequence = lSequence;
        this.name = name;
        this.isWin = isWin;
    }

    public long getlSequence() {
        return lSequence;
    }

    public String getName() {
        return name;
    }

    public boolean isWin() {
        return isWin;
    }
}
