/*
 * The room arrives as one Room object in a single callback.
 */
package com.melsanor.melsanor_live_sdk.listener;

import com.melsanor.melsanor_live_sdk.listener.entity.Room;

/**
 * The room's information after login.
 */
public interface OnReceiveRoomInfoListener {
    void onReceivedRoomInfo(Room room);
}
