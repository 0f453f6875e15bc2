/*
 * Exception that carries a failed HTTP response code, readable through getResponseCode. Its
 * message is always null.
 */
package com.syvorio.nfmiddle.client.network;

public final class HttpStatusException extends Exception {
    private final int responseCode;

    public final int getResponseCode() {
        return this.responseCode;
    }

    public HttpStatusException(int responseCode) {
        this.responseCode = responseCode;
    }

    @Override
    public final String getMessage() {
        return super.getMessage();
    }
}
