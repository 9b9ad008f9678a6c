/*
 * Adapts a Kotlin lambda to an RxJava Consumer, forwarding each value unchanged.
 */
package com.melsanor.kaoyan.ui.page

import io.reactivex.functions.Consumer

class CallbackConsumer(private val callback: (Any?)-> Unit) : Consumer<Any?> {

    override fun accept(t: Any?) {
        callback(t)
    }
}
