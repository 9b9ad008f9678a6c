/*
 * Checks that CoursewareMessageHandler puts parsed messages into the OperationQueue singleton, and
 * that drainUntil releases them in sequence order only up to the clock it is given. The listener
 * set on the queue collects every drained operation, and release runs after each test.
 */
package com.melsanor.melsanor_live_sdk.courseware

import com.melsanor.melsanor_live_sdk.channel.PlayType
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.BaseOperation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Courseware messages wait in the operation queue until the clock reaches their sequence. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OperationQueueTest {
    private val drained = mutableListOf<BaseOperation>()
    private val queue = OperationQueue.getInstance().apply { setListener { drained.add(it) } }
    private val handler = CoursewareMessageHandler(7L, PlayType.OFFLINE)

    @After
    fun tearDown() = queue.release()

    @Test
    fun operationsDrainInSequenceOrderUpToTheClock() {
        // Four messages out of sequence order; the 10099 one at 500 never appears among the
        // drained operations below.
        handler.handleMessage(10006, """{"lSequence":3000,"iPageId":1,"iCoursewareId":5}""")
        handler.handleMessage(10008, """{"lSequence":1000,"iPageId":1,"iCoursewareId":5}""")
        handler.handleMessage(10021, """{"lSequence":2000,"iPageId":1,"iScrollPosition":300}""")
        handler.handleMessage(10099, """{"lSequence":500}""")

        // 2500 releases 1000 and 2000 but holds 3000 back; 3000 then comes out with
        // drainUntil(3000), so the bound is inclusive.
        queue.drainUntil(2500)
        assertEquals(listOf(1000L, 2000L), drained.map { it.sequence })
        assertEquals(listOf(3, 4), drained.map { it.operationType })

        queue.drainUntil(3000)
        assertEquals(3000L, drained.last().sequence)
        assertEquals(1, drained.last().operationType)
    }

    @Test
    fun playbackBatchIsQueuedAndAnExpiredTokenFailsTheRequest() {
        // The map's keys are sequences, 4000 listed before 1500; draining to 5000 still yields
        // them in ascending order.
        val ok = handler.handleVideoBatch(
            """{"sequenceMap":{"4000":[{"eType":10007,"bytes":"{\"lSequence\":4000,\"traceIds\":[1]}"}],""" +
                """"1500":[{"eType":10008,"bytes":"{\"lSequence\":1500,\"iPageId\":2}"}]}}""")
        queue.drainUntil(5000)
        assertEquals(listOf(1500L, 4000L), drained.map { it.sequence })
        assertEquals(listOf(3, 2), drained.map { it.operationType })
        assert(ok)
        // A reply whose err has a nonzero iCode makes handleGetPage return false.
        assertFalse(handler.handleGetPage("""{"err":{"sError":"token","iCode":40004,"operation":1}}"""))
    }
}
