/*
 * ClickableSpan with fixed text and background colors for a normal and a pressed look. Clicks
 * reach the subclass's onSpanClick only while the widget is attached to a window.
 */
package com.melsanor.kaoyan.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.view.ViewCompat;

/***
 *
 * 自定义span
 *
 */
public abstract class ColorSpan extends ClickableSpan {
    private int textColor, bgColor, pressedTextColor, pressedBgColor;
    private boolean pressed;
    private boolean underline = false;

    /**
     * The argument order (text, pressed text, background, pressed background) differs from the
     * field declaration order, so pass the arguments by this signature.
     */
    public ColorSpan(int textColor, int pressedTextColor, int bgColor, int pressedBgColor) {
        this.textColor = textColor;
        this.pressedTextColor = pressedTextColor;
        this.bgColor = bgColor;
        this.pressedBgColor = pressedBgColor;

    }

    public abstract void onSpanClick(View widget);

    /**
     * Final so subclasses handle clicks only through onSpanClick, which runs only while the widget
     * is attached to a window.
     */
    @Override
    public final void onClick(View widget) {
        if (ViewCompat.isAttachedToWindow(widget)) {
            onSpanClick(widget);
        }


    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The pressed flag picks which color pair is drawn. underline is false, so the text is
        // drawn without ClickableSpan's usual underline.
        ds.setColor(pressed ? pressedTextColor : textColor);
        ds.bgColor = pressed ? pressedBgColor : bgColor;
        ds.setUnderlineText(underline);
    }
}
