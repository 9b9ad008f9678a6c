/*
 * Returns true on the main thread; otherwise hands the observer an empty disposable, then an
 * IllegalStateException naming the thread, and returns false.
 */
package com.jakewharton.rxbinding3.mainthread

import android.os.Looper
import io.reactivex.disposables.Disposables
import io.reactivex.Observer

fun checkMainThread(observer: Observer<*>): Boolean {
  if (Looper.myLooper() != Looper.getMainLooper()) {
    observer.onSubscribe(Disposables.empty())
    observer.onError(IllegalStateException(
        "Expected to be called on the main thread but was " + Thread.currentThread().name))
    return false
  }
  return true
}
