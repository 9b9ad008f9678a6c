/*
 * ImageView that follows the finger across the screen. DOWN records the start point and where the
 * finger grabbed the view. A MOVE beyond the touch slop moves the view with layout() and stores
 * the new position as right and bottom margins, so it survives the next layout pass. An UP after
 * such a drag consumes the event, so the default handling, such as a click, runs only for taps.
 */
package com.melsanor.kaoyan.ui.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ScreenUtils;

public class DragDingJinView extends ImageView {

    /**
     * [0] is the finger's x inside the view; [1] is raw y minus the view's top in its parent.
     */
    int[] touchOffset = {0, 0};
    int downRawX;
    int downRawY;
    int leftOffset;
    int topOffset;

    public DragDingJinView(Context context) {
        super(context);
    }

    /**
     * With the one-argument constructor, touchSlop stays 0, so any nonzero movement counts as a
     * drag.
     */
    private int touchSlop;

    public DragDingJinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public DragDingJinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isMove = false;
        // The view must sit in a RelativeLayout; any other LayoutParams type makes this cast
        // throw.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downRawX = rawX;
                downRawY = rawY;
                touchOffset[0] = (int) event.getX();
                // Example: raw y 800 with top 500 gives 300, so a later raw y of 900 yields
                // topOffset 600, the original top plus the 100 pixels moved.
                touchOffset[1] = rawY - getTop();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: raw x 400 with a grab point of 50 inside the view gives a left edge of
                // 350.
                leftOffset = rawX - touchOffset[0];
                topOffset = rawY - touchOffset[1];
                if (leftOffset < 0) {
                    leftOffset = 0;
                }
                if (topOffset < 0) {
                    topOffset = 0;
                }
                // The slop is measured from the DOWN point, not from the previous MOVE, so once
                // passed, every later MOVE moves the view.
                if (Math.abs(rawX - downRawX) > touchSlop || Math.abs(rawY - downRawY) > touchSlop) {
                    // The right edge is capped at ScreenUtils.getAppScreenWidth() and the bottom at ScreenUtils.getAppScreenHeight() minus 60, so the
                    // view stays 60 pixels above ScreenUtils.getAppScreenHeight().
                    layout(leftOffset, topOffset,
                            leftOffset + getWidth() >= ScreenUtils.getAppScreenWidth()
                                    ? ScreenUtils.getAppScreenWidth() : leftOffset + getWidth(),
                            topOffset + getHeight() >= ScreenUtils.getAppScreenHeight() - 60
                                    ? ScreenUtils.getAppScreenHeight() - 60 : topOffset + getHeight());
                    // Right and bottom margins are taken from ScreenUtils.getAppScreenWidth() and ScreenUtils.getAppScreenHeight() with the same 60
                    // offset, so the margins match the bounds of the layout() call.
                    layoutParams.setMargins(0, 0,
                            ScreenUtils.getAppScreenWidth() - leftOffset - getWidth(), ScreenUtils.getAppScreenHeight() - topOffset - getHeight()-60);
                    setLayoutParams(layoutParams);
                }
                break;
            case MotionEvent.ACTION_UP:

                // Re-applies the margins from the last MOVE, so the final position stays after
                // layout.
                if (Math.abs(rawX - downRawX) > touchSlop || Math.abs(rawY - downRawY) > touchSlop) {
                    isMove = true;
                    layoutParams.setMargins(0, 0,
                            ScreenUtils.getAppScreenWidth() - leftOffset - getWidth(), ScreenUtils.getAppScreenHeight() - topOffset - getHeight()-60);
                    setLayoutParams(layoutParams);
                }
                break;
            default:
                break;
        }
        // Returning false from super on DOWN, for example when the view is not clickable, would
        // stop further MOVE events from arriving.
        return isMove ? isMove : super.onTouchEvent(event);
    }
}
