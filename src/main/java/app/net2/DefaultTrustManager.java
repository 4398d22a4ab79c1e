/*
 * An X509TrustManager that looks up the platform default manager again on every call. It forwards
 * client checks, server checks and the issuer list to that manager and adds no rules of its own.
 */
package app.net2;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Every check is delegated to the platform's default X509 trust manager.
 */
public final class DefaultTrustManager implements X509TrustManager {

  // Checks against the platform's default trust store
  private static X509TrustManager systemTrustManager() throws GeneralSecurityException {
    TrustManagerFactory factory =
        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    // A null KeyStore makes the factory use the system's default trust store.
    factory.init((KeyStore) null);
    // The first X509TrustManager the factory returns is used; any others are ignored.
    for (TrustManager manager : factory.getTrustManagers()) {
      if (manager instanceof X509TrustManager) {
        return (X509TrustManager) manager;
      }
    }
    // Reached only when the factory offers no X509 manager; the check methods turn this into a
    // CertificateException.
    throw new GeneralSecurityException("No X509TrustManager available");
  }

  @Override
  public void checkClientTrusted(X509Certificate[] chain, String authType)
      throws CertificateException {
    try {
      // A new factory is looked up on each call, so nothing is cached between checks.
      systemTrustManager().checkClientTrusted(chain, authType);
    } catch (CertificateException e) {
      // Certificate failures pass through as they are; other security errors are wrapped as
      // CertificateException.
      throw e;
    } catch (GeneralSecurityException e) {
      throw new CertificateException(e);
    }
  }

  @Override
  public void checkServerTrusted(X509Certificate[] chain, String authType)
      throws CertificateException {
    try {
      // Same delegation and exception mapping as checkClientTrusted, applied to the server's
      // chain.
      systemTrustManager().checkServerTrusted(chain, authType);
    } catch (CertificateException e) {
      throw e;
    } catch (GeneralSecurityException e) {
      throw new CertificateException(e);
    }
  }

  @Override
  public X509Certificate[] getAcceptedIssuers() {
    try {
      return systemTrustManager().getAcceptedIssuers();
    } catch (GeneralSecurityException e) {
      // If the platform manager cannot be obtained, no issuers are reported.
      return new X509Certificate[]{};
    }
  }
}
