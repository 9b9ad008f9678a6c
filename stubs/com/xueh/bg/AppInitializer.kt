// Stand-in for the outside library's com.xueh.bg.AppInitializer, which no served package holds. The
// library prepares an activity before it is created (per-activity background setup); the app's
// resources need none of it, so init does nothing here.
package com.xueh.bg

import android.app.Activity

object AppInitializer {
    @JvmStatic
    fun init(activity: Activity) {
    }
}
