/*
 * getView returns the Android View to place in a layout; IjkVideoView's inner surface implements
 * it by returning itself.
 */
package com.melsanor.melsanor_live_sdk.ijkplayer.widget.media;

import android.view.View;

/**
 * The view that the video is drawn on.
 */
public interface IRenderView {
    View getView();
}
