/*
 * Starts the API and live servers once per JVM; every call sets their addresses again as the
 * system properties the app reads, so a live server swapped in later is picked up.
 */
package com.melsanor.kaoyan.host

import apiserver.ApiServer
import liveserver.LiveServer

/** The server replacements of stubs/ on 127.0.0.1, started once per run; kaoyan.api.host and kaoyan.live.host point the app at them. */
object Servers {
    lateinit var api: ApiServer
    lateinit var live: LiveServer

    fun start() {
        if (!::api.isInitialized) {
            api = ApiServer(0)
            live = LiveServer.launch(0)
        }
        System.setProperty("kaoyan.api.host", api.baseUrl())
        System.setProperty("kaoyan.live.host", live.host())
    }
}
