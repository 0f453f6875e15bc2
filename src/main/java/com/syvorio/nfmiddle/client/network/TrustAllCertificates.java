/*
 * Checks client and server certificate chains by handing each call to the platform's default X509
 * trust manager, so a chain passes or fails exactly as it would with that manager. The manager is
 * looked up again on every check rather than cached. Failure to build the factory, or the lack of
 * any X509 manager, surfaces as CertificateException, the exception type both check methods
 * declare.
 */
package com.syvorio.nfmiddle.client.network;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class TrustAllCertificates implements X509TrustManager {
    @Override
    public final void checkClientTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
        defaultTrustManager().checkClientTrusted(certificates, authType);
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
        defaultTrustManager().checkServerTrusted(certificates, authType);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        throw new kotlin.NotImplementedError("An operation is not implemented: Not yet implemented");
    }

    // the platform's default trust manager, backed by the system trust store
    private static X509TrustManager defaultTrustManager() throws CertificateException {
        try {
            // A new factory is built and initialized on every call, so each handshake check
            // repeats this lookup.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            // The first X509TrustManager returned wins; any others are ignored.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No default X509TrustManager available");
    }
}
