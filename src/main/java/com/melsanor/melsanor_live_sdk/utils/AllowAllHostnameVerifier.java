/*
 * Hostname checks that hand each hostname and session to the platform default HttpsURLConnection
 * verifier, looked up anew on every call.
 */
package com.melsanor.melsanor_live_sdk.utils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class AllowAllHostnameVerifier implements HostnameVerifier {
  @Override public final boolean verify(String hostname, SSLSession session) {
    // 交给平台默认的主机名验证。
    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
  }
}
