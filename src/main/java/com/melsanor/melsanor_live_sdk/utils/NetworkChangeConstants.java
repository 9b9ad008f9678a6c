/*
 * Broadcast action and extra keys for network-change notices, plus two global flags that any code
 * in the process may read or set.
 */
package com.melsanor.melsanor_live_sdk.utils;

/**
 * 网络变化通知常量
 */
public final class NetworkChangeConstants {

    public static final String ACTION_NETWORK_CHANGED = "com.melsanor.melsanor_live_sdk.RECEIVED_NETWORK_CHANGE";

    public static final String EXTRA_AVAILABLE = "available";

    public static final String EXTRA_NET_TYPE = "netType";

    public static boolean networkChanged = false;

    public static boolean networkAvailable = false;
}
