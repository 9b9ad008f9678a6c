/*
 * Turns a view's clicks into Unit emissions: after the main-thread check, one ClickListener serves
 * as both the observer's disposable and the view's click listener, so disposing it clears the
 * view's click listener.
 */
package com.jakewharton.rxbinding3.view

import android.view.View
import com.jakewharton.rxbinding3.mainthread.checkMainThread
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

internal class ViewClickObservable(private val view: View) : Observable<Unit>() {
  override fun subscribeActual(observer: Observer<in Unit>) {
    if (!checkMainThread(observer)) {
      return
    }
    val listener = ClickListener(view, observer)
    observer.onSubscribe(listener)
    view.setOnClickListener(listener)
  }

  private class ClickListener(
    private val view: View,
    private val observer: Observer<in Unit>
  ) : MainThreadDisposable(), View.OnClickListener {
    override fun onClick(v: View) {
      // Clicks that arrive after disposal emit nothing.
      if (!isDisposed) {
        observer.onNext(Unit)
      }
    }

    override fun onDispose() {
      view.setOnClickListener(null)
    }
  }
}
