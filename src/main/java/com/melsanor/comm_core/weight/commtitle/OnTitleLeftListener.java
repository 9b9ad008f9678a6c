/*
 * Gives title and right clicks empty bodies so a subclass only has to implement onLeftClick for
 * the back button.
 */
package com.melsanor.comm_core.weight.commtitle;

import android.view.View;

/**
 * For title bars where only the left (back) button does something.
 */
public abstract class OnTitleLeftListener implements OnTitleListener {
    @Override
    public void onTitleClick(View v) {
    }

    @Override
    public void onRightClick(View v) {
    }
}
