package com.jakewharton.rxbinding3.view

import android.view.View
import io.reactivex.Observable

/**
 * Perform an action when clicked.
 *
 * *Warning:* The created observable uses [View.setOnClickListener] to observe
 * clicks. Only one observable can be used for a view at a time.
 */
fun View.clicks(): Observable<Unit> = ViewClickObservable(this)
