/*
 * Adapts a Kotlin function to an RxJava Consumer and passes each value straight through to it.
 */
package com.melsanor.kaoyan.utils

import io.reactivex.functions.Consumer

internal class InvokeConsumer(private val function: Function1<Any?,Unit>) : Consumer<Any?> {

    override fun accept(t: Any?) {
        this.function.invoke(t)
    }
}
