/*
 * Draggable RelativeLayout with the same flow as the other drag layouts: it intercepts once a MOVE
 * passes the touch slop, then moves itself by each MOVE's offset from the DOWN point, clamped to
 * the parent's measured size. Unlike DragLayout, its bounds check converts the DOWN point into
 * parent coordinates by adding the layout's current position.
 */
package com.melsanor.kaoyan.ui.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class DragYhqView extends RelativeLayout {

    private int parentTop = 0;
    private int parentWidth = 0;
    private int parentHeight = 0;
    private float downX, downY;
    /**
     * Never set to true here, so parent width and height are re-read on every DOWN, and later
     * parent size changes are picked up.
     */
    private boolean boundsReady;
    private Context context;
    private int touchSlop;

    public DragYhqView(Context context) {
        this(context, null);
    }

    public DragYhqView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragYhqView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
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
                // Local to this layout; onTouchEvent compares these with the parent's size after
                // adding getX() and getY().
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
                // Past the slop, the gesture goes to onTouchEvent and children receive CANCEL.
                // Smaller movements leave taps to children.
                if (Math.abs(disX) > touchSlop || Math.abs(disY) > touchSlop) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:

                break;
        }
        return false;
    }

    /**
     * 拖动时移动控件。
     *
     * @param event
     * @return Returns true if this event has been consumed
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                // Example: downX 40 with getX() 1000 in a 1020-wide parent gives 1040, which is
                // outside, so the MOVE is consumed without moving. Because getX() changes as the
                // layout moves, this check is made again on every MOVE.
                if (downX + getX() < 0 || downY + getY() < 0 || downX + getX() > parentWidth || downY + getY() > parentHeight) {
                    return true;
                }
                // Each MOVE is measured from the DOWN point. Since the layout follows the finger,
                // the finger keeps returning to that local point, so the steps do not add up
                // twice.
                float disX = event.getX() - downX;
                float disY = event.getY() - downY;
                float curX = getX();
                float curY = getY();
                float desX = curX + disX;
                float desY = curY + disY;
                // Example: parent 1080 wide and layout 300 wide give maxX 780, so desX 900 becomes
                // 780 and desX -20 becomes 0.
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
            case MotionEvent.ACTION_UP: {
                break;
            }
        }
        // Consumes every event, including DOWN on an area no child takes, so such a touch can also
        // start a drag.
        return true;
    }
}
