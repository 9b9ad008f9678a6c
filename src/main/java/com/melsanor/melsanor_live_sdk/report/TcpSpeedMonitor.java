/*
 * Samples the TCP speed of an IjkVideoView once per second on this Handler's thread and keeps the
 * latest ten samples in a BoundedQueue for averaging. Sampling runs as a self-rescheduling message
 * loop: each WHAT_SAMPLE message takes one sample and posts the next one a second later, until
 * removeMessages cancels it.
 */
package com.melsanor.melsanor_live_sdk.report;

import android.os.Handler;
import android.os.Message;

import com.melsanor.melsanor_live_sdk.ijkplayer.widget.media.IjkVideoView;
import com.melsanor.melsanor_live_sdk.utils.BoundedQueue;

import java.lang.ref.SoftReference;

/**
 * Tcp 速度采样
 */

public final class TcpSpeedMonitor extends Handler {

    /**
     * Held through a soft reference; once the view is cleared, no samples are added but the loop
     * keeps rescheduling.
     */
    private SoftReference<IjkVideoView> ref;

    public static int WHAT_SAMPLE = 1;

    private BoundedQueue<Integer> speedQueue = new BoundedQueue<>();

    private static long SAMPLE_INTERVAL = 1000; // 1s

    public TcpSpeedMonitor(SoftReference<IjkVideoView> ref) {
        this.ref = ref;

    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == WHAT_SAMPLE) {
            IjkVideoView vv = ref.get();
            if (null != vv) {
                // The raw speed is divided by 1000 and truncated to int before queuing. Once ten
                // samples are held, offer drops the oldest.
                speedQueue.offer((int) (vv.getTcpSpeed() / 1000));
            }
            sendEmptyMessageDelayed(WHAT_SAMPLE, SAMPLE_INTERVAL);
        }
    }

    private void startSampling() {
        sendEmptyMessage(WHAT_SAMPLE);
    }

    private void stopSampling() {
        removeMessages(WHAT_SAMPLE);
    }

    public final int getAverageSpeed() {
        int sum = 0, count = 0;
        for (Integer i : speedQueue) {
            sum += i;
            count++;
        }

        if (count == 0) {
            return 0;
        } else {
            // Integer mean, truncated: for samples 3, 4 and 4, the sum 11 divided by the count 3
            // gives 3. Returns 0 when no samples exist.
            return sum / count;
        }
    }
}
