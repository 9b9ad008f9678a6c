/*
 * A process-wide singleton list of weak references, whose methods lock the instance; register
 * appends and unregister removes entries by identity.
 */
package com.melsanor.melsanor_live_sdk.utils;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The contexts of the sessions that are running, held weakly from a session's start to its end.
 */
public final class ContextRegistry {
    private static final ContextRegistry INSTANCE = new ContextRegistry();
    /**
     * Weak references do not keep an ended session's Context alive.
     */
    private final List<WeakReference<Context>> contexts = new ArrayList<>();

    public static ContextRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Adds a new entry on each call, so registering a context twice stores it twice.
     */
    public synchronized void register(Context context) {
        contexts.add(new WeakReference<>(context));
    }

    /**
     * Removes every entry for the context and, along the way, drops any whose context was already
     * collected; e.g. one call removes both of two registrations.
     */
    public synchronized void unregister(Context context) {
        Iterator<WeakReference<Context>> it = contexts.iterator();
        while (it.hasNext()) {
            Context c = it.next().get();
            if (c == null || c == context) {
                it.remove();
            }
        }
    }
}
