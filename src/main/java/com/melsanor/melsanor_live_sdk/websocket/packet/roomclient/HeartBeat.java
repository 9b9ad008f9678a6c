/*
 * Holds a heartbeat made of a millisecond timestamp and a user count. It is built in stages:
 * builder() returns an ILTimestamp, withLTimestamp returns an IIUserCount, and withIUserCount
 * returns an IBuild. The types alone force the order timestamp, then count, then build(). One
 * Builder object implements all three stages and returns itself each time. The setters can still
 * change a HeartBeat after it is built.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient;

public class HeartBeat {

    /********************
     * 做成简单的建造者
     *************************/
    public interface ILTimestamp {
        /**
         * 毫秒时间戳
         *
         * @param lTimestamp
         * @return a {@link IIUserCount} object
         */
        IIUserCount withLTimestamp(long lTimestamp);
    }

    public long getlTimestamp() {
        return lTimestamp;
    }

    long lTimestamp;

    public void setlTimestamp(long lTimestamp) {
        this.lTimestamp = lTimestamp;
    }

    public int getiUserCount() {
        return iUserCount;
    }

    int iUserCount;

    public void setiUserCount(int iUserCount) {
        this.iUserCount = iUserCount;
    }

    /**
     * Private, so the Builder is the only way to create an instance. It copies the primitive
     * values, so later use of the same builder leaves this object unchanged.
     */
    private HeartBeat(Builder builder) {
        lTimestamp = builder.lTimestamp;
        iUserCount = builder.iUserCount;
    }

    /**
     * Typed as the first stage, so a caller can only start with withLTimestamp. An example chain
     * is builder().withLTimestamp(1000L).withIUserCount(3).build(), which gives a HeartBeat with
     * lTimestamp 1000 and iUserCount 3.
     */
    public static ILTimestamp builder() {
        return new Builder();
    }

    public interface IIUserCount {
        /**
         * 用户计数
         *
         * @param iUserCount
         * @return a {@link IBuild} object
         */
        IBuild withIUserCount(int iUserCount);
    }

    public interface IBuild {
        /**
         * a {@link HeartBeat} object
         *
         * @return a {@link HeartBeat} object
         */
        HeartBeat build();
    }

    /**
     * Each stage method writes one field and returns this under the next stage's interface. The
     * constructor is private, so builder() is the only way to get one.
     */
    public static final class Builder implements IBuild, IIUserCount, ILTimestamp {
        private long lTimestamp;
        private int iUserCount;

        private Builder() {
        }

        @Override
        public final IIUserCount withLTimestamp(long lTimestamp) {
            this.lTimestamp = lTimestamp;
            return this;
        }


        @Override
        public final IBuild withIUserCount(int iUserCount) {
            this.iUserCount = iUserCount;
            return this;
        }


        @Override
        public final HeartBeat build() {
            // Each call creates a new HeartBeat from the builder's current values. Calling it
            // twice gives two separate objects with equal fields.
            return new HeartBeat(this);
        }
    }
}
