/*
 * Stores in shared preferences whether this is the first launch; unset reads as true.
 */
package com.melsanor.kaoyan.session

import com.blankj.utilcode.util.SPUtils

object FirstLaunchPrefs {
    fun setFirstLaunch(isFirst: Boolean) {
        SPUtils.getInstance().put("ISFRIST", isFirst)
    }

    fun isFirstLaunch(): Boolean = SPUtils.getInstance().getBoolean("ISFRIST", true)
}
