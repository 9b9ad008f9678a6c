/*
 * Schedules delayed reconnect attempts that call a subclass's connect(), with at most ten attempts
 * per budget. Each reconnect() call cancels any pending attempt and creates a new single-thread
 * scheduler. It then schedules one run, which uses up one retry and calls connect. Once the budget
 * reaches zero, the next reconnect() logs the failure and restores the full budget through
 * resetAndStop instead of scheduling anything.
 */
package com.melsanor.melsanor_live_sdk.websocket;

import com.melsanor.melsanor_live_sdk.utils.AppLog;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public abstract class WebSocketReconnector {
    private static final String TAG = "b";
    private static final double DEFAULT_DELAY_MS = 1000.0; // 重连默认延时1.0s
    private static final int MAX_RETRY_COUNT = 10; // 最大重连次数10次
    /**
     * Starts equal to MAX_RETRY_COUNT. computeDelay relies on this equality to make the first
     * attempt immediate.
     */
    private int remainingRetries = 10;
    private ScheduledExecutorService executor;
    private ScheduledFuture<?> pendingTask;

    public abstract void connect();

    public final void reconnect() {
        //重连次数用尽后记录失败并重置状态
        if (this.remainingRetries <= 0) {
            notifyFailed();
            resetAndStop();
            return;
        }
        // Drops any earlier pending attempt so that only the newest reconnect request can fire.
        cancelPending();
        this.executor = Executors.newScheduledThreadPool(1);

        try {
            this.pendingTask = executor.schedule(new Runnable() {
                @Override
                public final void run() {
                    // If the scheduler was shut down in the meantime, a run that still starts does
                    // nothing and uses up no retry.
                    if (WebSocketReconnector.this.executor != null && !WebSocketReconnector.this.executor.isShutdown()) {
                        AppLog.logDebug("webSocket重连 剩余次数：" + WebSocketReconnector.this.remainingRetries);
                        // The count is lowered before connect. The tenth attempt leaves 0, so the
                        // following reconnect() gives up.
                        WebSocketReconnector.this.remainingRetries--;
                        connect();
                    }
                }
            }, (int) this.computeDelay(), TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            AppLog.logErrorTag(TAG, e);
        }
    }

    private void cancelPending() {
        if (executor != null && !executor.isShutdown()) {
            if (pendingTask != null) {
                pendingTask.cancel(true);
            }
            executor.shutdownNow();
            executor = null;
        }
    }

    private static void notifyFailed() {
        AppLog.logDebug("websocket自动重连失败");
    }

    public final void resetAndStop() {
        this.remainingRetries = MAX_RETRY_COUNT;
        cancelPending();
    }

    /**
     * Returns 0 only while the full budget is left. Otherwise the delay is 1000 to 6000 ms:
     * Math.random() of 0.5 gives 0.5*5000+1000 = 3500 ms.
     */
    private int computeDelay() {
        return this.remainingRetries == MAX_RETRY_COUNT ? 0 : (int) (Math.random() * 5000.0 + DEFAULT_DELAY_MS);
    }
}
