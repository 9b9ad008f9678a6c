package com.jakewharton.rxbinding3

import io.reactivex.Observable
import io.reactivex.Observer

/**
 * An [Observable] which emits the initial value on subscribe.
 */
abstract class InitialValueObservable<T> : Observable<T>() {

  /**
   * Registers the change listener for one subscriber; it must call onSubscribe on the observer.
   */
  protected abstract fun subscribeListener(observer: Observer<in T>)
  /**
   * Read once per subscription, just after the listener is registered.
   */
  protected abstract val initialValue: T

  override fun subscribeActual(observer: Observer<in T>) {
    // The listener is registered first, so onSubscribe reaches the observer before the initial
    // onNext.
    subscribeListener(observer)
    observer.onNext(initialValue)
  }
}
