/*
 * Uses the default EventBus and checks registration first, so registering twice or unregistering
 * an unregistered subscriber is ignored rather than passed to EventBus.
 */
package com.melsanor.comm_core.helper

import org.greenrobot.eventbus.EventBus

object EventBusHelper {
    @JvmStatic
    fun register(subscriber: Any) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber)
        }
    }

    @JvmStatic
    fun unregister(subscriber: Any) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber)
        }
    }
}
