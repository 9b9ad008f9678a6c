/*
 * Wraps a Kotlin lambda as RadioGroup's checked-change listener, passing the group and the newly
 * checked button id to it unchanged.
 */
package com.melsanor.kaoyan.ui.cladetails

import android.widget.RadioGroup

/**
 *
 *@ClassName RadioCheckListener
 *
 */
class RadioCheckListener(private val listener: (radioGroup: RadioGroup, radioId: Int) -> Unit) :
    RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(radioGroup: RadioGroup, radioId: Int) {
        listener.invoke(radioGroup, radioId)
    }
}
