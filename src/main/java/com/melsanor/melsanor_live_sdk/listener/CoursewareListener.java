/*
 * Both callbacks carry the same three ids, so a failure names its page exactly as a success would.
 */
package com.melsanor.melsanor_live_sdk.listener;

/**
 * A courseware page loaded or failed to load.
 */
public interface CoursewareListener {
    void onCoursewareLoadSuccess(int courseId, int pageId, int type);

    void onCoursewareLoadFailed(int courseId, int pageId, int type);
}
