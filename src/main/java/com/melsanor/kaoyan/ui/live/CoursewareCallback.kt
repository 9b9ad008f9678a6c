/*
 * Implements the live SDK's courseware listener with two callbacks that log under the
 * VideoPlayView tag; only the failure path also shows a short toast.
 */
package com.melsanor.kaoyan.ui.live

import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import com.melsanor.melsanor_live_sdk.listener.CoursewareListener

/**
 * Courseware pages of the live room: a page that fails to load is told to the user, loaded pages
 * are only logged.
 */
class CoursewareCallback : CoursewareListener {
    /**
     * type is received but used in neither callback.
     */
    override fun onCoursewareLoadSuccess(courseId: Int, pageId: Int, type: Int) {
        Log.i("VideoPlayView", "courseware $courseId page $pageId loaded")
    }

    override fun onCoursewareLoadFailed(courseId: Int, pageId: Int, type: Int) {
        Log.e("VideoPlayView", "courseware $courseId page $pageId failed")
        ToastUtils.showShort("课件加载失败")
    }
}
