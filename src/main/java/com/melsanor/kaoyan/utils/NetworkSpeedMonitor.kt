/*
 * Samples the device's total received bytes once a second and sends the growth since the last
 * sample, in KB, to the callback on the main thread. As a lifecycle observer it subscribes on
 * start and disposes on stop.
 */
package com.melsanor.kaoyan.utils

import android.content.Context
import android.net.TrafficStats
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * 监听网络速率，按秒返回传入监听，目前只适用于显示 RxKB 大小
 */
class NetworkSpeedMonitor(private val context: Context, callback: ((Long) -> Unit)?) : DefaultLifecycleObserver {

    private var running: Disposable? = null

    /** Added to a lifecycle, the monitor runs while its owner is started. */
    fun observer(): LifecycleObserver = this

    override fun onStart(owner: LifecycleOwner) {
        // Disposing first means a repeated start never leaves two subscriptions running.
        running?.dispose()
        running = start()
    }

    override fun onStop(owner: LifecycleOwner) {
        running?.dispose()
        running = null
    }

    /**
     * 上一秒的流量
     */
    private var lastRxBytes = 0L

    var callback: ((Long) -> Unit)? = callback
        private set

    /**
     * 每秒钟返回一次数据 Observable
     */
    private val speedObservable = Observable.interval(0, 1, TimeUnit.SECONDS)
        .map {
            // lastRxBytes starts at 0 and the interval fires at once, so the first value is the
            // whole total (for example 51200 KB). Only later values are per-second differences.
            val current = readTotalRxKb()
            val speed = current - lastRxBytes
            lastRxBytes = current
            speed
        }

    /**
     * 监听网络速率
     */
    fun start(): Disposable {
        return speedObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ callback?.invoke(it) }, ErrorIgnoringConsumer)
    }

    /**
     * 获取已接收的总流量 kb 大小（TrafficStats获取值返回字节）
     */
    private fun readTotalRxKb(): Long {
        // The app's own uid counter only decides whether traffic stats are supported. The value
        // returned is the device-wide total divided by 1024.
        return if (TrafficStats.getUidRxBytes(context.applicationInfo.uid) == TrafficStats.UNSUPPORTED.toLong()) {
            0L
        } else TrafficStats.getTotalRxBytes() / 1024

    }

    companion object
}
