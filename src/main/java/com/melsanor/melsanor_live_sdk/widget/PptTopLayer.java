/*
 * Overlays a full-size layer on an anchor container and inflates one retry widget into it,
 * forwarding taps on its button to the registered Listener. setAnchorView attaches the layer and
 * builds the widget; show and hide then toggle it. A change of screen orientation rebuilds the
 * widget.
 */
package com.melsanor.melsanor_live_sdk.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melsanor.melsanor_live_sdk.R;

/**
 * PPT画面上层自定义View，显示长链接超时重试按钮
 */
public class PptTopLayer extends FrameLayout {

    private Listener listener;
    private ViewGroup mAnchor;
    private View mWsTimeoutRetryWidget;
    /**
     * Compared in onConfigurationChanged so the widget is rebuilt only when the orientation
     * actually differs.
     */
    private int screenOrientation = Configuration.ORIENTATION_PORTRAIT; // default portrait

    public PptTopLayer(Context context) {
        super(context);
    }

    public PptTopLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PptTopLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnchorView(View anchor) {
        // Only the first non-null anchor is taken; later calls are ignored, so the layer never
        // moves to another container.
        if (mAnchor != null) return;
        if (anchor == null) return;
        // Throws ClassCastException if the anchor is not a ViewGroup.
        mAnchor = (ViewGroup) anchor;
        // A view can have only one parent, so addView would throw IllegalStateException without
        // this detach.
        if (getParent() != null) {
            ((ViewGroup)getParent()).removeView(this);
        }
        mAnchor.addView(this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        removeAllViews();
        initView();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private void initView() {
        // With a null root the layout's own params are dropped; addView below supplies
        // MATCH_PARENT instead.
        mWsTimeoutRetryWidget = LayoutInflater.from(getContext()).inflate(R.layout.layout_timeout_retry, null);
        mWsTimeoutRetryWidget.findViewById(R.id.btn_ws_tiemout_retry)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 长链接超时重连
                        if (listener != null) {
                            // The listener field is read at tap time, so setListener may be called
                            // before or after anchoring.
                            listener.onClick(v);
                        }
                    }
                });
        addView(mWsTimeoutRetryWidget, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void show() {
        setVisibility(View.VISIBLE);
        bringToFront();
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation != screenOrientation) {
            screenOrientation = newConfig.orientation;
            // Clearing first keeps a second widget from stacking on the old one.
            removeAllViews();
            initView();
        }
    }

    public interface Listener {
        void onClick(View v);
    }
}
