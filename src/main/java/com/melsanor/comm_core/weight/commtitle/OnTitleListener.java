/*
 * Declares one callback per title bar region, and each callback receives the view that was
 * clicked.
 */
package com.melsanor.comm_core.weight.commtitle;

import android.view.View;

/**
 * Clicks on the three parts of a CommTitleView.
 */
public interface OnTitleListener {
    void onLeftClick(View v);

    void onTitleClick(View v);

    void onRightClick(View v);
}
