/*
 * Wraps one Int whose setter is private, so only construction sets it.
 */
package com.melsanor.kaoyan.event

class ProjectSecondEvent(value: Int){
    var value: Int = value
        private set
}
