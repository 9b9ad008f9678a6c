package com.jakewharton.rxbinding3.widget

import android.widget.TextView
import com.jakewharton.rxbinding3.InitialValueObservable

/**
 * Create an observable of character sequences for text changes on a view.
 *
 * *Warning:* The created observable uses [TextView.addTextChangedListener]
 * to observe updates.
 *
 * Example of usage:
 * ```
 * textView.textChanges()
 *     .filter { it.isNotEmpty() }
 *     ...
 * ```
 *
 * *Note:* A value will be emitted immediately on subscribe.
 */
fun TextView.textChanges(): InitialValueObservable<CharSequence> {
  // Emits the current text at subscribe, then the text after every change.
  return TextViewTextChangesObservable(this)
}
