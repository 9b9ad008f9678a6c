/*
 * Wraps one Int, default 0, whose private setter leaves construction the only writer.
 */
package com.melsanor.kaoyan.event

class MessageEvent(value: Int = 0){
    var value: Int = value
        private set
}
