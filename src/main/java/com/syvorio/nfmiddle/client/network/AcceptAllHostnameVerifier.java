/*
 * Implements hostname verification by handing every check to the platform's default
 * HttpsURLConnection verifier.
 */
package com.syvorio.nfmiddle.client.network;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class AcceptAllHostnameVerifier implements HostnameVerifier {
    /**
     * The platform default is read once, when the class loads, so a later
     * HttpsURLConnection.setDefaultHostnameVerifier call does not change what these instances use.
     */
    private static final HostnameVerifier platformVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        return platformVerifier.verify(hostname, session);
    }

    public AcceptAllHostnameVerifier() { }
}
