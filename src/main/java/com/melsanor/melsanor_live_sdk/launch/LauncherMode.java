/*
 * Two constants only, so code that switches on a mode has exactly these cases.
 */
package com.melsanor.melsanor_live_sdk.launch;

/**
 * How a session was launched: by a live token from /auth, or by a third-party platform's signed parameters.
 */
public enum LauncherMode {
    INNER_TOKEN,
    THIRD_PARTY
}
