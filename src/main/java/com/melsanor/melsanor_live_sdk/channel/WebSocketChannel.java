/*
 * Owns one WebSocket client and serialises all work on it through a single-thread executor:
 * connecting, sending, disconnecting and processing state changes. Incoming messages hop through
 * that executor and are then posted to the main looper, where the subclass's handleMessage2 parses
 * them. State changes are recorded first; on CONNECTED the reconnector is stopped and the subclass
 * logs in, and on CLOSED or FAIL the heartbeat is stopped and a reconnect is scheduled if
 * canConnect allows it. A missed-heartbeat death and a network-available broadcast feed into the
 * same reconnect path. close() marks the channel closed, which makes canConnect false, and then
 * releases the receiver, reconnector, heartbeat and executor.
 */
package com.melsanor.melsanor_live_sdk.channel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.melsanor.melsanor_live_sdk.utils.AppLog;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.StringUtils;
import com.melsanor.melsanor_live_sdk.websocket.HeartbeatManager;
import com.melsanor.melsanor_live_sdk.websocket.WebSocketClient;
import com.melsanor.melsanor_live_sdk.websocket.WebSocketReconnector;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A base class that handles the WebSocket [connection] and [communication].
 */
public abstract class WebSocketChannel<D> implements WebSocketClient.Listener, HeartbeatManager.HeartbeatListener {
    private final String tag = WebSocketChannel.class.getSimpleName();

    /**
     * Replaced and cleared only by tasks on the executor; null between a disconnect and the next
     * connect.
     */
    protected WebSocketClient client;
    /**
     * Used to send heartbeat packets periodically
     */
    protected HeartbeatManager heartbeat;
    /**
     * Handles reconnection after the connection is lost or the network comes back.
     */
    protected WebSocketReconnector reconnector;
    /**
     * Single thread, so tasks run in submission order; set to null by shutdownExecutor after
     * close.
     */
    protected ExecutorService executor;

    /**
     * host to connect to
     */
    private String host;

    private Context context;
    private boolean closed;
    /**
     * Written directly by onStateChanged on the client's calling thread; canConnect reads it to
     * allow reconnects only from CLOSED or FAIL.
     */
    private WebSocketClient.State state = WebSocketClient.State.CLOSED;

    /**
     * Used only by onMessage to move message handling onto the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private NetWorkReceiver networkReceiver;

    /**
     * @param heartbeatInterval specify the interval of the heartbeat stage
     */
     WebSocketChannel(Context context, long heartbeatInterval) {
        this.context = context;
        executor = Executors.newSingleThreadExecutor();
        closed = false;
        this.heartbeat = new HeartbeatManager(this, heartbeatInterval);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.melsanor.melsanor_live_sdk.RECEIVED_NETWORK_CHANGE");
        this.networkReceiver = new NetWorkReceiver();
        if (this.context != null) {
            // With a null context no receiver is registered, so network broadcasts never trigger
            // reconnects.
            this.context.registerReceiver(networkReceiver, filter);
        }

        reconnector = new WebSocketReconnector() {
            @Override
            public void connect() {
                // Every reconnector attempt checks canConnect first, so after close, a stop in the
                // subclass, or a live connection the attempt does nothing.
                if (canConnect()) {
                    WebSocketChannel.this.connect();
                }
            }
        };
    }

    // init core part.
    private void init(Context context, long heartbeatInterval) {
         this.context = context;
         executor = Executors.newSingleThreadExecutor();
        closed = false;
        this.heartbeat = new HeartbeatManager(this, heartbeatInterval);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.melsanor.melsanor_live_sdk.RECEIVED_NETWORK_CHANGE");
        this.networkReceiver = new NetWorkReceiver();
        if (this.context != null) {
            this.context.registerReceiver(networkReceiver, filter);
        }

        reconnector = new WebSocketReconnector() {
            @Override
            public void connect() {
                if (canConnect()) {
                    WebSocketChannel.this.connect();
                }
            }
        };
    }

    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.melsanor.melsanor_live_sdk.RECEIVED_NETWORK_CHANGE");
        this.networkReceiver = new NetWorkReceiver();
        if (this.context != null) {
            this.context.registerReceiver(networkReceiver, filter);
        }

    }

    private void setHeartbeatInterval(long heartbeatInterval) {
        heartbeat.setHeartbeatInterval(heartbeatInterval);
    }

     void setHost2(String host) {
        this.host = host;
    }


    /**
     * Launch the connection stage
     */
    public final void connect() {
        if (StringUtils.isEmpty(host)) {
            // An empty host throws immediately, on the caller's thread.
            throw new NullPointerException("should setHost() before connect");
        }

        // The old client's disconnect is queued first, so on the single-thread executor it
        // finishes before the new client is created.
        disconnect();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                client = new WebSocketClient(WebSocketChannel.this);
                client.connect(host);
            }
        });
    }

    /**
     * called when the channel is never used again
     */
    public void close() {
        // Set first so that canConnect returns false for any state change or broadcast that
        // arrives while closing.
        closed = true;
        // Queued before the executor shutdown; tasks already queued, such as the subclass's logout
        // and this disconnect, still run after shutdown().
        disconnect();

        if (networkReceiver != null) {
            if (context != null) {
                context.unregisterReceiver(networkReceiver);
            }
        }
        context = null;

        if (reconnector != null) {
            reconnector.resetAndStop();
        }

        // Only the heartbeat is released here; it was created in the constructor, so it is never
        // null at this point.
        heartbeat.release();
        if (executor != null) {
            shutdownExecutor();
        }
    }


    final void disconnect() {
        // Once the executor is gone the client can no longer be reached through this method.
        if (isExecutorDown()) {
            return;
        }

        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (client != null) {
                        client.disconnect();
                        client = null;
                    }
                }
            });
        } catch (Exception e) {
            Log.e(tag, e.getMessage());
        }
    }

    public final boolean isConnected() {
        // Reads the client field from the caller's thread while executor tasks replace it.
        return client != null && client.isOpen();
    }

    abstract void sendPacket(D data);

    // overrides the WebSocketClient.Listener's methods
    @Override
    public final void onMessage(final String message) {
        if (isExecutorDown()) {
            return;
        }

        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // The executor hop keeps messages in order with sends and disconnects; the
                    // post then runs each handler on the main thread in arrival order.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            handleMessage2(message);
                        }
                    });
                }
            });
        } catch (Exception e) {
            AppLog.logErrorTag(tag, e);
        }
    }

    abstract void handleMessage2(String message);

    @Override
    public final void onStateChanged(final WebSocketClient.State state) {
        // Stored before the executor check so that canConnect sees the latest state even after
        // close.
        this.state = state;
        if (isExecutorDown()) {
            return;
        }

        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (state == WebSocketClient.State.CONNECTED) {
                        if (reconnector != null) {
                            // The reconnect loop stops as soon as a connection succeeds, before
                            // the login is sent.
                            reconnector.resetAndStop();
                            /*
                            If connected, just stop the self reconnect loop.
                             */
                        }
                        onConnected();
                    }

                    dispatchStateChanged(state);

                    // True only for CLOSED or FAIL with network available and the channel not
                    // closed; for example, a FAIL on a live network stops the heartbeat and
                    // schedules a reconnect.
                    if (canConnect()) {
                        // stop the heartbeat before reconnecting
                        heartbeat.stop();
                        reconnector.reconnect();
                    }
                }
            });
        } catch (Exception e) {
            AppLog.logErrorTag(tag, e);
        }
    }

    abstract void dispatchStateChanged(WebSocketClient.State state);

    @Override
    public final void onPong() {

    }

    public boolean canConnect() {
        // NetworkUtils.isConnected() checks the device's current network, so no reconnect is tried
        // while offline.
        return NetworkUtils.isConnected()
                && (state == WebSocketClient.State.CLOSED || state == WebSocketClient.State.FAIL)
                && reconnector != null && !closed;
    }

    /**
     * called once connected; subclasses send their login packet here
     */
    abstract void onConnected();

    @Override
    public final void onHeartbeat() {
        sendHeartbeat();
    }

    /**
     * Sends one heartbeat packet; invoked periodically by the heartbeat manager.
     */
    public abstract void sendHeartbeat();

    /**
     * Three heartbeats went unanswered: the connection counts as closed and is reconnected when
     * canConnect() allows it.
     */
    @Override
    public final void onDeath() {
        // The disconnect is queued first, then CLOSED is fed through the normal state path so that
        // a reconnect follows if allowed.
        disconnect();
        onStateChanged(WebSocketClient.State.CLOSED);
    }





     final boolean isExecutorDown() {
        // Null after close() has shut the executor down, which callers use to drop late sends and
        // messages.
        return executor == null || executor.isShutdown() || executor.isTerminated();
    }

    private void shutdownExecutor() {
        if (executor == null) {
            return;
        }

        if (!executor.isShutdown()) {
            executor.shutdown();
        }
        // Cleared after shutdown so that isExecutorDown returns true from then on.
        executor = null;
    }

    private void onNetworkChanged(Intent intent) {
        boolean isAvailable = intent.getBooleanExtra("available", true);
        if (!isAvailable) {
            return;
        }

        if (canConnect()) {
            reconnector.reconnect();
        }
    }

    public class NetWorkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the "available" extra counts as available and may start a
            // reconnect.
            boolean isAvailable = intent.getBooleanExtra("available", true);
            if (isAvailable && canConnect()) {
                reconnector.reconnect();
            }
        }
    }

}
