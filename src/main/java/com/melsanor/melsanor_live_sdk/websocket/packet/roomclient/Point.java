/*
 * Read-only float x and y; a point at the middle of the courseware is 5000, 5000.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient;

/**
 * One point of a trace, on the 0..10000 courseware scale.
 */
public class Point {
    private float x;
    private float y;

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
