/*
 * Adapts View.OnClickListener to ClickHandler by fixing a position at construction, so each click
 * passes that position and the clicked view to the handler.
 */
package com.melsanor.kaoyan.callbacks;

import android.view.View;

public final class ClickForwarder implements View.OnClickListener {

    final ClickHandler handler;
    final int position;

    public ClickForwarder(ClickHandler handler, int position) {
        this.handler = handler;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        handler.onItemClick(position, view);
    }

    public interface ClickHandler {
        void onItemClick(int p, View view);
    }
}
