/*
 * Lets this layout be dragged inside its parent. onInterceptTouchEvent records the DOWN point and
 * the parent's measured size, then takes over the gesture once a MOVE passes the touch slop, so
 * children keep taps but lose drags. onTouchEvent shifts the layout by each MOVE's distance from
 * the DOWN point and clamps the result so the layout stays within the parent's width and height.
 * setPosition places it directly.
 */
package com.melsanor.kaoyan.ui.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class DragLayout extends RelativeLayout {

    /**
     * These hold 0 until a DOWN occurs while the layout has a parent.
     */
    private int parentTop = 0;
    private int parentWidth = 0;
    private int parentHeight = 0;
    private float downX, downY;
    /**
     * Never set to true in this class, so the parent size is read again on every DOWN.
     */
    private boolean boundsReady;
    private Context context;
    private int touchSlop;


    public DragLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public DragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragLayout(Context context) {
        this(context, null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 请求父容器不拦截本控件的任何事件
     *
     * @param disallowIntercept
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // These are local coordinates; onTouchEvent measures each MOVE from this point.
                downX = ev.getX();
                downY = ev.getY();
                if (!boundsReady) {
                    ViewGroup parentView = (ViewGroup) getParent();
                    if (parentView != null) {
                        parentHeight = parentView.getMeasuredHeight();
                        parentWidth = parentView.getMeasuredWidth();
                        parentView.getTop();
                        parentTop = parentView.getTop();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:

                float disX = ev.getX() - downX;
                float disY = ev.getY() - downY;
                if (Math.abs(disX) > touchSlop || Math.abs(disY) > touchSlop) {
                    // Returning true takes over the gesture: children get CANCEL and later events
                    // go to onTouchEvent. Below the slop, taps still reach children.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:

                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Local DOWN coordinates are compared with the parent's size. With a parent size
                // of 0, any DOWN at a positive point turns every MOVE into a no-op that is still
                // consumed.
                if (downX < 0 || downY < 0 || downX > parentWidth || downY > parentHeight) {
                    return true;
                }
                // The layout moves with the finger, so the finger ends up back at the same local
                // point. Example: DOWN at local x 50 and a MOVE at 70 give disX 20, x goes from
                // 100 to 120, and the finger is again at local 50.
                float disX = event.getX() - downX;
                float disY = event.getY() - downY;
                float curX = getX();
                float curY = getY();
                float desX = curX + disX;
                float desY = curY + disY;
                // When the parent is smaller than the layout, maxX is negative, and any positive
                // desX is set to it.
                float maxX = parentWidth - getWidth();
                float maxY = parentHeight - getHeight();
                // 约束控件所在坐标的取值范围
                if (desX < 0) {
                    desX = 0;
                } else if (desX > maxX) {
                    desX = maxX;
                }
                if (desY < 0) {
                    desY = 0;
                } else if (desY > maxY) {
                    desY = maxY;
                }
                setX(desX);
                setY(desY);
                break;
        }
        // Always returns true, so a DOWN on a spot with no touchable child also starts a drag.
        return true;
    }

    /**
     * 设置控件的位置
     *
     * @param x view的x坐标
     * @param y view的y坐标
     */
    public void setPosition(float x, float y) {
        // Unlike a drag, this does not clamp to the parent.
        setX(x);
        setY(y);
    }
}
