/*
 * Draggable RelativeLayout: on its first DOWN with a parent it stores the parent's measured size
 * and top, intercepts a MOVE that passes the touch slop, and moves itself by each MOVE's offset
 * from the DOWN point, clamped inside the parent. After moving, it also passes the event to
 * RelativeLayout's own onTouchEvent, but still reports every event as consumed.
 */
package com.melsanor.kaoyan.ui.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class MyDragLayout extends RelativeLayout {

    private int parentTop = 0;
    private int parentWidth = 0;
    private int parentHeight = 0;
    private float downX, downY;
    /**
     * Set once the parent has been read, so the stored size and top do not follow later changes to
     * the parent.
     */
    private boolean boundsReady;
    private Context context;
    private int touchSlop;


    public MyDragLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public MyDragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyDragLayout(Context context) {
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
                // Local coordinates; each MOVE in onTouchEvent is measured from here.
                downX = ev.getX();
                downY = ev.getY();
                if (!boundsReady) {
                    ViewGroup parentView = (ViewGroup) getParent();
                    if (parentView != null) {
                        parentHeight = parentView.getMeasuredHeight();
                        parentWidth = parentView.getMeasuredWidth();
                        parentView.getTop();
                        parentTop = parentView.getTop();
                        // Only set when a parent exists, so a DOWN before attachment leaves the
                        // bounds at 0 and lets the next DOWN try again.
                        boundsReady = true;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:

                float disX = ev.getX() - downX;
                float disY = ev.getY() - downY;
                if (Math.abs(disX) > touchSlop || Math.abs(disY) > touchSlop) {
                    // Once past the slop, later events go to onTouchEvent and children get CANCEL.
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
            case MotionEvent.ACTION_MOVE: {
                // The vertical check is offset by the parent's top. Example: with parentTop 200
                // and parentHeight 1000, a DOWN at local y 150 is rejected, and any y from 200 to
                // 1200 passes.
                if (downX < 0 || downY < (parentTop) || downX > parentWidth || downY > (parentHeight + parentTop)) {
                    return true;
                }
                float disX = event.getX() - downX;
                float disY = event.getY() - downY;
                float curX = getX();
                float curY = getY();
                // The layout follows the finger, so each MOVE's offset from the DOWN point is the
                // step since the previous MOVE.
                float desX = curX + (disX);
                float desY = curY + (disY);
                float maxX = parentWidth - getWidth();
                // With a parent smaller than the layout, maxY is negative, and any positive desY
                // is set to it.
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
            case MotionEvent.ACTION_UP:

                break;
        }
        // The result of super is ignored, so this view keeps receiving events even when the
        // default handling would decline them.
        super.onTouchEvent(event);
        return true;
    }

}
