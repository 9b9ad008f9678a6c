/*
 * A TextView that keeps the built-in marquee scrolling whatever the real focus is, and reaches
 * into TextView's private marquee object by reflection to count down repeats and hide itself when
 * they run out. setMarqueeText pads the text, sets the repeat limit, then posts a task that
 * replaces the marquee's private restart callback with mRestartCallback. From then on, whenever
 * the marquee object runs that callback, mRestartCallback reads the private status and repeat
 * count, hides the view when the count would reach zero, and calls the private start method
 * itself. If the text cannot scroll at all, the posted task hides the view after five seconds
 * instead.
 */
package com.melsanor.melsanor_live_sdk.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Choreographer;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.blankj.utilcode.util.ReflectUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 说明： 自定义跑马灯 <br>
 */

public class CustomMarqueeTextView extends AppCompatTextView {

    /**
     * These byte values are compared against the marquee object's private mStatus field; only
     * MARQUEE_RUNNING is checked.
     */
    private static final byte MARQUEE_STOPPED = 0x0;
    private static final byte MARQUEE_STARTING = 0x1;
    private static final byte MARQUEE_RUNNING = 0x2;

    public CustomMarqueeTextView(Context context) {
        super(context);
    }

    public CustomMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * 监听跑马灯结束的接口
     */
    public interface OnMarqueeListener {
        void onMarqueeEnd(int repeatLimit);
    }


    /**
     * 处于任何情况下都会去获取焦点 防止乱套的情况
     *
     * @return
     */
    @Override
    public boolean isFocused() {
        // TextView's marquee runs only for a focused or selected view, so always reporting focus
        // keeps it scrolling even while another view really holds focus.
        return true;
    }


    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // Only focus gains are passed up, so a loss of focus never reaches TextView and cannot
        // stop the marquee.
        if (focused) super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    @Override
    public void onWindowFocusChanged(boolean focused) {
        // Loss of window focus is dropped for the same reason as in onFocusChanged.
        if (focused) super.onWindowFocusChanged(focused);
    }


    /**
     * Installed in place of the marquee's own restart callback by setMarqueeListener, and acts
     * only while the status is running. Any reflection failure, such as a private field that is
     * not found, is caught and only printed.
     */
    private Choreographer.FrameCallback mRestartCallback = new Choreographer.FrameCallback() {
        public void doFrame(long frameTimeNanos) {
            try {
                //利用反射获取Marquee的Field
                Field mMarquee = TextView.class.getDeclaredField("mMarquee");
                if (mMarquee != null) {
                    mMarquee.setAccessible(true);
                    Object objMArquee = mMarquee.get(CustomMarqueeTextView.this);
                    if (objMArquee != null) {
                        Class c = objMArquee.getClass();
                        Field status = c.getDeclaredField("mStatus");
                        if (status != null) {
                            status.setAccessible(true);
                            byte realStatus = (Byte) status.get(objMArquee);
                            if (realStatus == MARQUEE_RUNNING) {  //如果是正在运行
                                Field repeatLimit = c.getDeclaredField("mRepeatLimit");
                                repeatLimit.setAccessible(true);
                                int limit = (int) repeatLimit.get(objMArquee);
                                // Counting down: with limit 3 the marquee restarts with 2, while
                                // -1 stays -1 and so keeps running.
                                int value = limit;
                                if (value >= 0) {
                                    value--;
                                }
                                // With limit 1, value becomes 0: the view is hidden and the field
                                // is set back to 1 before start is still called with 0.
                                if (value == 0) { //如果Marquee非正常结束 反射将值修改回去
                                    CustomMarqueeTextView.this.setVisibility(GONE);
                                    repeatLimit.set(objMArquee, limit);
                                }
                                Method m = c.getDeclaredMethod("start", int.class);
                                m.setAccessible(true); //调用start方法重新启动
                                m.invoke(objMArquee, value);
                            }
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * 设置跑马灯显示的文字
     *
     * @param content     显示的文字
     * @param repeatCount 重复运行的次数  -1：一直运行  1：运行一次
     */
    public void setMarqueeText(String content, int repeatCount) {
        // The loop runs 41 times (i = 0 to 40), putting 82 dash characters in front of the
        // content.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i <= 40; i++) {
            sb.append("--");
        }
        //一开始放到屏幕左边
        setText(sb.toString() + content);
        // Per the doc above, -1 repeats forever and 1 runs once.
        setMarqueeRepeatLimit(repeatCount);
        setMarqueeListener();
    }


    /**
     * 监听跑马灯是否结束
     */
    private void setMarqueeListener() {
        // Posting defers the reflection to a later pass on the view's thread, after this setter
        // has returned.
        post(new Runnable() {
            @Override
            public void run() {

                try {
                    //获取Marquee的工作机制
                    Field mMarquee = TextView.class.getDeclaredField("mMarquee");

                    if (mMarquee != null) {
                        mMarquee.setAccessible(true);
                        Object objMArquee = mMarquee.get(CustomMarqueeTextView.this);
                        if (objMArquee != null) {
                            Class c = objMArquee.getClass();
                            Field status = c.getDeclaredField("mStatus"); //Marquee的状态
                            if (status != null) {
                                status.setAccessible(true);
                            }
                            // From here on the marquee object holds this view's mRestartCallback
                            // instead of its own.
                            Field restart = c.getDeclaredField("mRestartCallback");
                            if (restart != null) {
                                restart.setAccessible(true);
                                restart.set(objMArquee, mRestartCallback);
                            }
                        }
                    }

                    // canMarquee is a private TextView method reached through ReflectUtils; when
                    // it reports false, nothing will scroll, so the view is hidden 5000 ms later.
                    boolean canMarquee = (boolean) ReflectUtils.reflect(CustomMarqueeTextView.this).method("canMarquee").get();
                    if (!canMarquee) {

                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                CustomMarqueeTextView.this.setVisibility(GONE);
                            }
                        }, 5000);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
