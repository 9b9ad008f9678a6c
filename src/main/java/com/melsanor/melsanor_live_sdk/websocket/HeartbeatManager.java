/*
 * Sends periodic heartbeats through a listener and declares the link dead after three unanswered
 * beats. start() replaces any running scheduler, zeroes missedCount and runs one task at a fixed
 * rate. Each run first checks the count, then calls onHeartbeat and adds one to it. The caller
 * must call resetMissedCount whenever a heartbeat response arrives, or the count keeps growing. On
 * death the scheduler is shut down and onDeath fires once. release() also drops the listener.
 */
package com.melsanor.melsanor_live_sdk.websocket;

import com.melsanor.melsanor_live_sdk.utils.AppLog;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Description:
 * 通过onHeartbeat发送心跳请求
 * 通过missedCount计数未响应的心跳，收到心跳响应时调用resetMissedCount将missedCount置0，若连续3次未响应则停止心跳并回调onDeath。
 */
public class HeartbeatManager {
    private final String TAG = HeartbeatManager.class.getSimpleName();
    private HeartbeatListener listener;
    private ScheduledExecutorService scheduler;
    /**
     * Not read or written anywhere in this class.
     */
    private int unusedCounter;
    private long heartbeatInterval;
    /**
     * Beats sent since the last response. It is written by the scheduler thread in tick and by
     * whatever thread calls resetMissedCount.
     */
    private int missedCount;
    private static final int MAX_MISSED_HEARTBEATS = 3;

    public interface HeartbeatListener {
        void onHeartbeat();

        void onDeath();
    }

    /**
     * Only stores its arguments. Nothing is scheduled until start() is called, and the interval is
     * read as seconds.
     */
    public HeartbeatManager(HeartbeatListener heartbeatListener, long heartbeatInterval) {
        this.listener = heartbeatListener;
        this.heartbeatInterval = heartbeatInterval;
    }

    /**
     * 开启心跳，间隔单位为秒
     */
    public final void start() {
        // Shuts down a previous scheduler so that calling start twice never leaves two heartbeat
        // loops running.
        if (scheduler != null && !scheduler.isShutdown()) {
            scheduler.shutdownNow();
            scheduler = null;
        }

        missedCount = 0;
        scheduler = Executors.newScheduledThreadPool(1);
        // The first run has zero delay. With an interval of 5, runs at 0, 5 and 10 s each send a
        // beat and raise the count to 1, 2 and 3. The run at 15 s finds 3 and calls handleDeath
        // instead of sending.
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public final void run() {
                if (checkAlive()) {
                    tick();
                }
            }
        }, 0L, this.heartbeatInterval, TimeUnit.SECONDS);

    }

    public final void resetMissedCount() {
        missedCount = 0;
    }

    /**
     * The beat is counted as missed as soon as it is sent. The count only comes back to 0 through
     * resetMissedCount or a restart.
     */
    private void tick() {
        if (this.listener != null) {
            this.listener.onHeartbeat();  //发送心跳
        }

        this.missedCount++;
    }


    private boolean checkAlive() {
        if (this.missedCount >= MAX_MISSED_HEARTBEATS) {
            handleDeath();
            return false;
        }
        return true;
    }

    /**
     * 停止心跳
     */
    public final void stop() {
        if (scheduler != null) {
            scheduler.shutdownNow();
            scheduler = null;
        }
    }


    public final void release() {
        stop();
        listener = null;
    }

    /**
     * Runs on the scheduler thread. stop() shuts down that same scheduler, so no further ticks
     * follow after onDeath.
     */
    private void handleDeath() {
        missedCount = 0;
        stop();
        if (this.listener != null) {
            this.listener.onDeath();
        }
        AppLog.logDebug("onHeartbeatDeath");
    }

    /**
     * 改变心跳间隔
     */

    public final void setHeartbeatInterval(long heartbeatInterval) {
        // Changing the interval restarts the loop. start also zeroes missedCount and sends a beat
        // at once, so this call has the same effect as a fresh start.
        this.heartbeatInterval = heartbeatInterval;
        stop();
        start();
    }

}
