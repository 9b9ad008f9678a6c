/*
 * Helpers that prepend http: to URLs lacking an http scheme, such as the protocol-relative
 * //host/a.png.
 */
package com.melsanor.melsanor_live_sdk.utils;

import android.text.TextUtils;

/**
 * 地址工具类
 */

public final class UrlUtils {

    public static String ensureHttpScheme(String url) {
        if (TextUtils.isEmpty(url)) return null;
        return url.contains("http") ? url : "http:" + url;
    }

    private static String[] ensureHttpSchemeAll(String[] urls) {
        if (null == urls || urls.length == 0) return null;
        for (int i = 0; i < urls.length; i++) {
            // Rewrites the given array in place and returns the same array; empty or null elements
            // become null.
            urls[i] = ensureHttpScheme(urls[i]);
        }
        return urls;
    }
}
