/*
 * Emits a TextView's text once on subscribe and then on every onTextChanged call. The base class
 * first calls subscribeListener, which registers a TextWatcherListener that also serves as the
 * subscriber's disposable, and then emits initialValue. Disposing removes the watcher from the
 * view.
 */
package com.jakewharton.rxbinding3.widget

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import com.jakewharton.rxbinding3.InitialValueObservable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

internal class TextViewTextChangesObservable(
  private val view: TextView
) : InitialValueObservable<CharSequence>() {
  /**
   * The getter is read at each subscription, so each subscriber starts with the text as it is at
   * that moment.
   */
  override val initialValue get() = view.text

  override fun subscribeListener(observer: Observer<in CharSequence>) {
    val listener = TextWatcherListener(view, observer)
    observer.onSubscribe(listener)
    view.addTextChangedListener(listener)
  }

  private class TextWatcherListener(
    private val view: TextView,
    private val observer: Observer<in CharSequence>
  ) : MainThreadDisposable(), TextWatcher {
    override fun afterTextChanged(editable: Editable) { /* No op. */
    }

    override fun beforeTextChanged(
      charSequence: CharSequence,
      start: Int,
      count: Int,
      after: Int
    ) {
    }

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
      if (!isDisposed) {
        observer.onNext(charSequence)
      }
    }

    override fun onDispose() {
      view.removeTextChangedListener(this)
    }
  }
}
