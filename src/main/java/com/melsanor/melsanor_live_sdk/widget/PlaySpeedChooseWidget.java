/*
 * A four-step playback speed picker: tapping one of four circles selects 1.0X, 1.25X, 1.5X or
 * 2.0X, repaints the circles, connecting lines and label, stores the choice in index and reports
 * it to the listener as 0 to 3. When the orientation changes, the widget throws away its children,
 * inflates the layout again and reapplies the stored index, so the selection survives the rebuild.
 * Each onSelect method sets all seven images and the label, so the result never depends on the
 * previous selection.
 */
package com.melsanor.melsanor_live_sdk.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsanor.melsanor_live_sdk.R;

public class PlaySpeedChooseWidget extends LinearLayout implements View.OnClickListener {

    private ImageView line1;
    private ImageView line2;
    private ImageView line3;
    private ImageView circle1;
    private ImageView circle2;
    private ImageView circle3;
    private ImageView circle4;

    private TextView tvSpeed;

    /**
     * Starts at 1, the value of Configuration.ORIENTATION_PORTRAIT, so only a change to another
     * orientation triggers the first rebuild.
     */
    private int screenOrientation = 1;
    /**
     * Holds 0 to 3 and survives the rebuild because only the children are replaced, not this
     * object.
     */
    private int index = 0;

    private Listener listener;

    public PlaySpeedChooseWidget(Context context) {
        super(context);
        initView(context);
    }

    public PlaySpeedChooseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PlaySpeedChooseWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private void initView(Context context) {
        // Inflating with this as root attaches the layout's children to this LinearLayout, and the
        // returned view is this widget itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_play_speed, this);

        line1 = (ImageView) view.findViewById(R.id.iv_icon_line_1);
        line2 = (ImageView) view.findViewById(R.id.iv_icon_line_2);
        line3 = (ImageView) view.findViewById(R.id.iv_icon_line_3);

        circle1 = (ImageView) view.findViewById(R.id.iv_icon_circle_1);
        circle2 = (ImageView) view.findViewById(R.id.iv_icon_circle_2);
        circle3 = (ImageView) view.findViewById(R.id.iv_icon_circle_3);
        circle4 = (ImageView) view.findViewById(R.id.iv_icon_circle_4);

        tvSpeed = (TextView) view.findViewById(R.id.tv_speed_show);

        // Only the circles react to taps; the lines are display only.
        circle1.setOnClickListener(this);
        circle2.setOnClickListener(this);
        circle3.setOnClickListener(this);
        circle4.setOnClickListener(this);

        // Applies the kept selection again after rebuilding on rotation, the tvSpeed text
        // included.
        if (index == 0) {
            onSelectOne();
        } else if (index == 1) {
            onSelectTwo();
        } else if (index == 2) {
            onSelectThree();
        } else if (index == 3) {
            onSelectFour();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation != screenOrientation) {
            screenOrientation = newConfig.orientation;
            // The old children are removed first; otherwise a second copy would be added and
            // findViewById would still return views from the first one.
            this.removeAllViews();
            initView(getContext());
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_icon_circle_1) {
            onSelectOne();
            // The images are repainted before index is stored, and the listener, if set, gets the
            // same number as index.
            index = 0;
            if (listener != null)
                listener.onSelect(0);
        } else if (id == R.id.iv_icon_circle_2) {
            onSelectTwo();
            index = 1;
            if (listener != null)
                listener.onSelect(1);
        } else if (id == R.id.iv_icon_circle_3) {
            onSelectThree();
            index = 2;
            if (listener != null)
                listener.onSelect(2);
        } else if (id == R.id.iv_icon_circle_4) {
            onSelectFour();
            index = 3;
            if (listener != null)
                listener.onSelect(3);
        }
    }

    /**
     * Lines and circles left of the choice turn red, the chosen circle is marked, later ones turn
     * gray, and tvSpeed shows the chosen rate.
     */
    private void onSelectFour() {
        line1.setImageResource(R.drawable.line_red);
        line2.setImageResource(R.drawable.line_red);
        line3.setImageResource(R.drawable.line_red);

        circle1.setImageResource(R.drawable.red_circle);
        circle2.setImageResource(R.drawable.red_circle);
        circle3.setImageResource(R.drawable.red_circle);
        circle4.setImageResource(R.drawable.selected_circle);
        tvSpeed.setText("2.0X");
    }

    /**
     * Same pattern as onSelectFour with the third circle chosen.
     */
    private void onSelectThree() {
        line1.setImageResource(R.drawable.line_red);
        line2.setImageResource(R.drawable.line_red);
        line3.setImageResource(R.drawable.line_gray);

        circle1.setImageResource(R.drawable.red_circle);
        circle2.setImageResource(R.drawable.red_circle);
        circle3.setImageResource(R.drawable.selected_circle);
        circle4.setImageResource(R.drawable.gray_circle);
        tvSpeed.setText("1.5X");
    }

    private void onSelectTwo() {
        line1.setImageResource(R.drawable.line_red);
        line2.setImageResource(R.drawable.line_gray);
        line3.setImageResource(R.drawable.line_gray);

        circle1.setImageResource(R.drawable.red_circle);
        circle2.setImageResource(R.drawable.selected_circle);
        circle3.setImageResource(R.drawable.gray_circle);
        circle4.setImageResource(R.drawable.gray_circle);
        tvSpeed.setText("1.25X");
    }

    /**
     * Nothing lies left of the first circle, so every line is gray.
     */
    private void onSelectOne() {
        line1.setImageResource(R.drawable.line_gray);
        line2.setImageResource(R.drawable.line_gray);
        line3.setImageResource(R.drawable.line_gray);

        circle1.setImageResource(R.drawable.selected_circle);
        circle2.setImageResource(R.drawable.gray_circle);
        circle3.setImageResource(R.drawable.gray_circle);
        circle4.setImageResource(R.drawable.gray_circle);
        tvSpeed.setText("1.0X");
    }

    /**
     * Called only from onClick; reapplying the selection after a rotation does not call it.
     */
    public interface Listener {
        void onSelect(int index);
    }

}
