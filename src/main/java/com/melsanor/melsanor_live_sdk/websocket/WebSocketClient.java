/*
 * connect reports CONNECTING synchronously on the caller's thread, while OkHttp delivers all later
 * callbacks on its own threads, so listeners must not assume the main thread.
 */
package com.melsanor.melsanor_live_sdk.websocket;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * One WebSocket connection (ws:// or wss://) carrying text frames, over OkHttp. The listener hears
 * every text frame and every change of state until disconnect() is called; after that the client
 * is silent, so a replaced connection cannot report a stale state.
 */
public class WebSocketClient {

    public enum State {
        CONNECTING,
        CONNECTED,
        CLOSING,
        CLOSED,
        FAIL
    }

    public interface Listener {
        void onMessage(String message);

        void onStateChanged(State state);

        void onPong();
    }

    /**
     * One client shared by every connection, so all of them use its connection pool and threads.
     */
    private static final OkHttpClient HTTP_CLIENT = new OkHttpClient();

    /**
     * Marked volatile and copied to a local before each call, so disconnect nulling it in the
     * middle of a callback cannot throw.
     */
    private volatile Listener listener;
    private WebSocket socket;
    /**
     * True only between onOpen and the first close, failure or disconnect.
     */
    private volatile boolean open;

    public WebSocketClient(Listener listener) {
        this.listener = listener;
    }

    public void connect(String url) {
        notifyState(State.CONNECTING);
        socket = HTTP_CLIENT.newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                open = true;
                notifyState(State.CONNECTED);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                Listener l = listener;
                if (l != null) {
                    l.onMessage(text);
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                open = false;
                notifyState(State.CLOSING);
                webSocket.close(1000, null);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                open = false;
                notifyState(State.CLOSED);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                open = false;
                notifyState(State.FAIL);
            }
        });
    }

    public void disconnect() {
        // The listener is nulled first, so the close started below produces no CLOSING or CLOSED
        // callbacks.
        listener = null;
        open = false;
        if (socket != null) {
            socket.close(1000, null);
            socket = null;
        }
    }

    public boolean isOpen() {
        return open;
    }

    /**
     * Does nothing before connect or after disconnect, and the queueing result from OkHttp is not
     * returned.
     */
    public void send(String text) {
        if (socket != null) {
            socket.send(text);
        }
    }

    private void notifyState(State state) {
        Listener l = listener;
        if (l != null) {
            l.onStateChanged(state);
        }
    }
}
