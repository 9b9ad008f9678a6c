/*
 * X509 trust manager whose client and server checks return without inspecting the chain, and which
 * reports an empty list of accepted issuers.
 */
package com.melsanor.melsanor_live_sdk.utils;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

final class TrustAllCertsManager implements X509TrustManager {

  @Override public final void checkClientTrusted(X509Certificate[] chain, String authType) { }

  @Override public final void checkServerTrusted(X509Certificate[] chain, String authType) { }

  @Override public final X509Certificate[] getAcceptedIssuers() {return new X509Certificate[0];}
}
