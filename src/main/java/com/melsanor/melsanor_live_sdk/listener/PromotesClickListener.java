/*
 * Receives the DataBean of the clicked promotion rather than the whole Promote.
 */
package com.melsanor.melsanor_live_sdk.listener;

import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Promote;

/**
 * A promotion other than a coupon was clicked.
 */
public interface PromotesClickListener {
    void onPromoteClick(Promote.DataBean dataBean);
}
