/*
 * Plays integer targets one after another as linear animations that drive
 * CourseWareView.scrollToPercent on each frame. enqueue starts the next target at once unless one
 * is running. Each animation runs from currentValue to the popped target, and its end listener
 * stores that target as currentValue and chains to the next. consumeLatest and reset skip or drop
 * what is still queued.
 */
package com.melsanor.melsanor_live_sdk.courseware.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.util.Log;
import android.view.animation.LinearInterpolator;

import java.util.LinkedList;

/**
 * 使用一个 LinkedList 保存使用动画的值,
 * 加入新值时若没有正在进行的动画则立即开始动画, 否则排队等待
 */
public final class IntAnimationQueue {

    private LinkedList<Integer> pending = new LinkedList<>();

    /**
     * Set by the start listener and cleared on end or cancel; enqueue checks it so a second
     * animation is not started while one runs.
     */
    private boolean animating;

    private int currentValue;
    private final CourseWareView view;
    private ValueAnimator animator;

    IntAnimationQueue(CourseWareView view) {
        this.view = view;
    }

    final void setCurrentValue(int currentValue) {
        this.currentValue = currentValue;
    }

    public final void enqueue(int seq) {
        pending.add(seq);
        if (animating) {
            return;
        }
        startNext();
    }

    public final void startNext() {
        if( pending.size() == 0) return;

        // While the view is a placeholder nothing is popped, so queued targets stay until a later
        // startNext call.
        if(view.isPlaceholder()) {
            return;
        }

        final int next = pending.pop();

        int delta = Math.abs(next - currentValue);
        // Duration is 16 ms per unit of change, capped at 500 ms: going from 10 to 40 gives 480
        // ms, while 10 to 60 gives 800, capped to 500.
        int durationPass100 = (delta << 4);

        int duration = (durationPass100 > 500) ? 500 : durationPass100;
        Log.d("dev", "duration:" + duration + " from:" + currentValue + " to:" + next);


        animator = ValueAnimator.ofInt(currentValue, next).setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public final void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                animating = false;
            }

            @Override
            public final void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;
                currentValue = next;
                startNext();
            }

            @Override
            public final void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                animating = true;
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {

                int rate = (int) animation.getAnimatedValue();

                IntAnimationQueue.this.view.scrollToPercent(rate);
            }
        });
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    private void pushToView(int seq) {
        view.scrollToPercent(seq);
    }

    final void reset() {
        // Cleared first: cancel also ends the animation, and its end listener starts the next
        // queued value.
        pending.clear();
        if (animator != null) animator.cancel();
        // Set after cancel because the end listener has just stored the cancelled target as
        // currentValue.
        currentValue = 0;
    }

    public final int consumeLatest() {
        if( pending.size() != 0) {
            // Jumps straight to the newest target and discards the older ones; a running animation
            // is not stopped.
            currentValue = pending.getLast();
            pending.clear();
        }
        return currentValue;
    }
}
