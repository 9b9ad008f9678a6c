/*
 * An RxJava error consumer that accepts any Throwable and does nothing with it.
 */
package com.melsanor.kaoyan.utils

import io.reactivex.functions.Consumer

internal object ErrorIgnoringConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
    }

}
