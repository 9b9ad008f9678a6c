/*
 * Hostname check that reports a match for every host name and session, without examining either.
 */
package com.melsanor.melsanor_live_sdk.utils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

final class AllowAllHostnameVerifier implements HostnameVerifier {
  @Override public final boolean verify(String hostname, SSLSession session) {
    // 始终验证成功。
    return true;
  }
}
