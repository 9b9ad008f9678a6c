/*
 * Checks how a response envelope's err code routes a request to the success or the exception
 * callback, and how a view model's request reports a failure. Both tests make Rx run synchronously
 * through scheduler hooks that are set before each test and cleared after it. They then read the
 * outcomes from the events list, the toast count and the view model's live data.
 */
package com.melsanor.base

import android.app.Application
import android.os.Looper
import com.melsanor.RequestCallback
import com.melsanor.comm_core.net.BaseModel
import com.melsanor.mylibrary.mvvm.viewmodel.BaseViewModel
import io.reactivex.Observable
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.IOException

/** The {err, msg, data} envelope in the Rx request form and the view model's request form. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RequestEnvelopeTest {
    /**
     * Each callback call appends a line, so the assertions check both which callback ran and in
     * what order.
     */
    private val events = mutableListOf<String>()
    private val callback = object : RequestCallback<String>() {
        override fun onSuccess(data: String?) {
            events += "success:$data"
        }

        override fun onException(model: BaseModel<*>?) {
            // A failure that has no envelope gives a null model, which prints as null:null.
            events += "exception:${model?.err}:${model?.msg}"
        }
    }
    /**
     * An anonymous subclass with no overrides, so the calls below run BaseRepository's own code.
     */
    private val repository = object : BaseRepository() {}

    private fun envelope(err: Int, msg: String?, data: String?) =
        BaseModel<String>().apply { this.err = err; this.msg = msg; this.data = data }

    @Before
    fun immediateSchedulers() {
        // Trampoline runs scheduled work at once on the calling thread, so each request below has
        // finished before the next line runs.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun resetSchedulers() {
        // Resetting keeps the hooks from carrying over into other tests in the same process.
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    @Test
    fun repositoryHandsErrZeroToOnSuccessAndOtherErrsToOnException() {
        // err 0 is the only code here that is expected to reach onSuccess, and it carries the
        // envelope's data.
        repository.sendRequest(Observable.just(envelope(0, "ok", "data")), io.reactivex.subjects.PublishSubject.create(), callback)
        // This is the one call that passes showToastFailed = false, and the toast count below
        // depends on it.
        repository.request(Observable.just(envelope(40001, "expired", null)), null, callback, showToastFailed = false)
        repository.request(Observable.just(envelope(1, "wrong code", null)), null, callback)
        // A stream error has no envelope, so err and msg read as null.
        repository.request(Observable.error(IOException("offline")), null, callback)
        assertEquals(listOf("success:data", "exception:40001:expired", "exception:1:wrong code", "exception:null:null"), events)
        assertEquals(1, ShadowToast.shownToastCount()) // only "wrong code": the flag keeps "expired" quiet
    }

    class TestViewModel : BaseViewModel()

    /**
     * Polls for up to 5 s, idling the main looper and sleeping 5 ms between checks, so that work
     * another thread posts to the main looper gets to run.
     */
    private fun waitForMain(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    @Test
    fun viewModelRequestReportsFailureUnlessOnFailHandlesIt() {
        val vm = TestViewModel()
        val failure = IOException("offline")
        var failed: Exception? = null
        vm.request<BaseModel<String>> {
            request { throw failure }
            // Returning false leaves the failure unhandled, so the test expects it in errorState
            // and expects loading to end as false.
            onFail { failed = it; false }
        }
        waitForMain { vm.errorState().value != null }
        assertSame(failure, failed)
        assertSame(failure, vm.errorState().value)
        assertEquals(false, vm.loadingState().value)

        val handled = TestViewModel()
        var done = false
        handled.request<BaseModel<String>> {
            request { throw failure }
            // Returning true marks the failure as handled, so the test expects errorState to stay
            // null.
            onFail { true }
            // done turns true in onFinally, and that is the signal waitForMain waits for.
            onFinally { done = true; false }
        }
        waitForMain { done }
        // One more idle runs anything posted after onFinally before errorState is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(handled.errorState().value)
    }
}
