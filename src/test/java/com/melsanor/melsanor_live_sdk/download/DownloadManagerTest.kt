/*
 * Before each test, starts a JDK HttpServer on a free loopback port that records each request's
 * Range header, and points the singleton DownloadManager at it with three threads. Each test waits
 * on latches counted down by listener callbacks, then compares the saved file with content byte
 * for byte. The first test covers a server that ignores ranges. The second checks that a start
 * right after a cancel waits for the cancelled run's cleanup before writing.
 */
package com.melsanor.melsanor_live_sdk.download

import android.app.Application
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import java.net.InetSocketAddress
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * A download from a local HTTP server that answers a Range request with the whole file
 * (OfflineCourseTest has the ranged download, paused and resumed, through OfflineManager).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DownloadManagerTest {
    /**
     * The bytes are not all the same, so bytes written at a wrong offset in most cases change the
     * file.
     */
    private val content = ByteArray(300_000) { (it * 31 % 251).toByte() }
    /**
     * Synchronized because the server's handler threads add to it.
     */
    private val ranges = Collections.synchronizedList(mutableListOf<String>())
    private lateinit var server: HttpServer
    private val app get() = RuntimeEnvironment.getApplication()
    private val folder get() = File(app.filesDir, "dl")

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/v.mp4") { ex ->
            // this server ignores Range and sends the whole file
            ranges.add(ex.requestHeaders.getFirst("Range") ?: "none")
            ex.sendResponseHeaders(200, content.size.toLong())
            ex.responseBody.write(content)
            ex.close()
        }
        server.start()
        // Three threads would give a server that honours ranges three workers; this server must
        // get only one.
        DownloadManager.getInstance().init(app, DownloadConfig().setThreadCount(3).build())
    }

    @After
    fun tearDown() = server.stop(0)

    private fun listener(ended: CountDownLatch, completed: () -> Unit = {}, stopped: () -> Unit = {}) = object : DownloadListener {
        override fun onStart() {}
        override fun onPrepared() {}
        override fun onProgress(finished: Long, total: Long) {}
        override fun onStateChanged() {}
        override fun onCompleted() { completed(); ended.countDown() }
        override fun onPaused() {}
        // Unlike onCompleted and onError, onStopped leaves ended alone, so a stop shows up only
        // through the stopped callback.
        override fun onStopped() = stopped()
        override fun onError() = ended.countDown()
    }

    private val url get() = "http://127.0.0.1:${server.address.port}/v.mp4"

    @Test
    fun serverWithoutRangesGivesTheWholeFileToOneThread() {
        val done = CountDownLatch(1)
        val request = DownloadRequest.Builder().setName("v.mp4").setUrl(url).setFolder(folder).build()
        DownloadManager.getInstance().start(request, "a", listener(done))
        assertTrue(done.await(20, TimeUnit.SECONDS))
        assertArrayEquals(content, File(folder, "v.mp4").readBytes())
        // The probe sends "bytes=0-" and gets 200, so the single worker sends no Range header:
        // exactly two requests.
        assertEquals(listOf("bytes=0-", "none"), ranges)
    }

    @Test
    fun downloadStartedAgainAfterACancelKeepsItsFile() {
        // the first answer waits until the second download has completed (or 3 s have passed)
        val secondDone = CountDownLatch(1)
        val asked = CountDownLatch(1)
        // A cached pool lets a second request be handled while the first answer is held; the
        // default executor runs handlers on one thread.
        server.stop(0)
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.executor = Executors.newCachedThreadPool()
        var bodies = 0
        server.createContext("/v.mp4") { ex ->
            if (ex.requestHeaders.getFirst("Range") == null && bodies++ == 0) {
                asked.countDown()
                secondDone.await(3, TimeUnit.SECONDS)
            }
            ex.sendResponseHeaders(200, content.size.toLong())
            ex.responseBody.write(content)
            ex.close()
        }
        server.start()
        val request = DownloadRequest.Builder().setName("c.mp4").setUrl(url).setFolder(folder).build()
        val stopped = CountDownLatch(1)
        val done = CountDownLatch(1)
        // Nothing awaits this run's ended latch; its onStopped counts down stopped.
        DownloadManager.getInstance().start(request, "c", listener(CountDownLatch(1), stopped = { stopped.countDown() }))
        assertTrue(asked.await(20, TimeUnit.SECONDS))
        // The run is active, so cancel only marks it CANCELED. The next start sees a task that is
        // not running and builds a new one, which waits for the first to end.
        DownloadManager.getInstance().cancel("c")
        DownloadManager.getInstance().start(request, "c", listener(done) { secondDone.countDown() })
        // The first run ends only after the 3 s hold: it then reads nothing, clears c.mp4 and
        // calls onStopped. Only after that does the second run probe and download, so the full
        // file must survive.
        assertTrue(stopped.await(20, TimeUnit.SECONDS) && done.await(20, TimeUnit.SECONDS))
        assertArrayEquals(content, File(folder, "c.mp4").readBytes())
    }
}
