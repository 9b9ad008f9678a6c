/*
 * Forwards client checks, server checks and accepted-issuer queries unchanged to one platform
 * default X509 trust manager, so a failed check raises that manager's CertificateException.
 */
package com.melsanor.melsanor_live_sdk.utils;

import java.security.GeneralSecurityException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Checks certificates with the platform's default trust manager, as NetUtils' clients do.
 */
final class TrustAllCertsManager implements X509TrustManager {

  private final X509TrustManager platform;

  /**
   * The platform manager is fetched once here; construction throws if the platform offers no X509
   * trust manager.
   */
  TrustAllCertsManager() throws GeneralSecurityException {
    platform = NetUtils.defaultTrustManager();
  }

  @Override public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException { platform.checkClientTrusted(chain, authType); }

  @Override public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException { platform.checkServerTrusted(chain, authType); }

  @Override public final X509Certificate[] getAcceptedIssuers() {return platform.getAcceptedIssuers();}
}
