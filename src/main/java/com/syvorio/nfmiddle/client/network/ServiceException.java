/*
 * A checked exception carrying only a message; ApiInterceptor throws it when the server reports a
 * failure in RESP_RESULT.
 */
package com.syvorio.nfmiddle.client.network;

public final class ServiceException extends Exception {
    public ServiceException(String message) {
        super(message);
    }
}
