package com.melsanor.melsanor_live_sdk.download

import android.app.Application
import com.melsanor.melsanor_live_sdk.download.db.DownloadDao
import com.melsanor.melsanor_live_sdk.download.db.ThreadInfo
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
import java.io.RandomAccessFile
import java.net.InetSocketAddress
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Multi-threaded ranged download from a local HTTP server, and its resume from saved ranges. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DownloadManagerTest {
    private val content = ByteArray(300_000) { (it * 31 % 251).toByte() }
    private val ranges = Collections.synchronizedList(mutableListOf<String>())
    private lateinit var server: HttpServer
    private var rangeSupport = true
    private val app get() = RuntimeEnvironment.getApplication()
    private val folder get() = File(app.filesDir, "dl")

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/v.mp4") { ex ->
            val range = ex.requestHeaders.getFirst("Range")
            ranges.add(range ?: "none")
            if (range != null && rangeSupport) {
                val (a, b) = range.removePrefix("bytes=").split("-")
                val from = a.toInt()
                val to = if (b.isEmpty()) content.size - 1 else b.toInt()
                ex.responseHeaders.add("Content-Range", "bytes $from-$to/${content.size}")
                ex.sendResponseHeaders(206, (to - from + 1).toLong())
                ex.responseBody.write(content, from, to - from + 1)
            } else {
                ex.sendResponseHeaders(200, content.size.toLong())
                ex.responseBody.write(content)
            }
            ex.close()
        }
        server.start()
        DownloadManager.getInstance().init(app, DownloadConfig().setThreadCount(3).build())
    }

    @After
    fun tearDown() = server.stop(0)

    private val url get() = "http://127.0.0.1:${server.address.port}/v.mp4"

    private fun download(id: String): DownloadTask {
        val done = CountDownLatch(1)
        val request = DownloadRequest.Builder().setName("v.mp4").setUrl(url).setFolder(folder).build()
        DownloadManager.getInstance().start(request, id, object : DownloadListener {
            override fun onStart() {}
            override fun onPrepared() {}
            override fun onProgress(finished: Long, total: Long) {}
            override fun onStateChanged() {}
            override fun onCompleted() = done.countDown()
            override fun onPaused() {}
            override fun onStopped() {}
            override fun onError() = done.countDown()
        })
        assertTrue(done.await(20, TimeUnit.SECONDS))
        return DownloadManager.getInstance().getTask(id)
    }

    /** One test: DownloadDao keeps the first test's context for the whole run. */
    @Test
    fun rangesResumeAndServersWithoutRanges() {
        val task = download("a")
        assertArrayEquals(content, File(folder, "v.mp4").readBytes())
        assertEquals(300_000L, task.finishedSize)
        assertTrue(ranges.containsAll(listOf("bytes=0-99999", "bytes=100000-199999", "bytes=200000-299999")))
        // finished: its ranges are no longer kept
        val dao = DownloadDao.getInstance(app)
        assertTrue(dao.queryThreads(url).isEmpty())

        // resume: the first range is 40000 bytes in, the second one is done
        File(folder, "v.mp4").delete()
        RandomAccessFile(File(folder, "v.mp4"), "rw").use {
            it.write(content, 0, 40_000)
            it.seek(150_000)
            it.write(content, 150_000, 150_000)
        }
        dao.insert(ThreadInfo(0, "b", url, 0, 149_999, 40_000))
        dao.insert(ThreadInfo(1, "b", url, 150_000, 299_999, 150_000))
        ranges.clear()
        download("b")
        assertArrayEquals(content, File(folder, "v.mp4").readBytes())
        assertEquals(listOf("bytes=0-", "bytes=40000-149999"), ranges)

        File(folder, "v.mp4").delete()
        rangeSupport = false
        ranges.clear()
        download("c")
        assertArrayEquals(content, File(folder, "v.mp4").readBytes())
        assertEquals(listOf("bytes=0-", "none"), ranges)
    }
}
