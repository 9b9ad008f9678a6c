/*
 * Lets a session accept a listener for promote notices.
 */
package com.melsanor.melsanor_live_sdk.room;

import com.melsanor.melsanor_live_sdk.listener.PromotesListener;

public interface PromotesListenable {
    void setPromotesListener(PromotesListener listener);
}
