/*
 * Each binding subscribes to rxbinding's click stream for the view, throttled on the main thread,
 * and returns the Disposable that ends it; the variants differ only in the callback type they
 * accept.
 */
package com.melsanor.comm_core.utils.rxbinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jakewharton.rxbinding3.view.ViewClicksKt;
import com.jakewharton.rxbinding3.widget.TextChangesKt;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Click and text bindings over rxbinding: a click is taken once per throttle window, so a quick
 * second tap does nothing.
 */
public final class RxBindingUtils {
    /**
     * With a 1000 ms window, taps at 0, 400 and 1100 ms let the first and the third through.
     */
    public static final long THROTTLE_MILLIS = 1000;

    private RxBindingUtils() {
    }

    @NonNull
    private static Observable<Unit> throttledClicks(View view) {
        // rxbinding sets the view's single click listener, so a second binding or a later
        // setOnClickListener on the same view replaces this one; disposing removes it.
        return ViewClicksKt.clicks(view).throttleFirst(THROTTLE_MILLIS, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread());
    }

    @NonNull
    public static Disposable setViewClicks(View view, Function1<Object, Unit> action) {
        // The click value passed on is Unit.
        return throttledClicks(view).subscribe(action::invoke);
    }

    @NonNull
    public static Disposable setOnClick(View view, Consumer<Object> consumer) {
        return throttledClicks(view).subscribe(consumer);
    }

    @NonNull
    public static Disposable subscribeClick(View view, Consumer<Object> consumer) {
        return setOnClick(view, consumer);
    }

    @NonNull
    public static Disposable onClick(View view, Consumer<Object> consumer) {
        return setOnClick(view, consumer);
    }

    @NonNull
    public static Disposable clicks(View view, Function0<Unit> action) {
        return throttledClicks(view).subscribe(it -> action.invoke());
    }

    @NonNull
    public static Disposable bindClick(View view, View.OnClickListener listener) {
        // The listener always receives the bound view itself.
        return throttledClicks(view).subscribe(it -> listener.onClick(view));
    }

    @NonNull
    public static Observable<CharSequence> textChanges(TextView view) {
        // rxbinding emits the current text on subscribe, then each change.
        return TextChangesKt.textChanges(view);
    }
}
