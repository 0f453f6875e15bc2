/*
 * Exception for an unexplained API failure, with or without a message.
 */
package com.syvorio.nfmiddle.client.network;

public final class UnknownApiException extends Exception {

    public UnknownApiException() { }

    public UnknownApiException(String message) {
        super(message);
    }

}
