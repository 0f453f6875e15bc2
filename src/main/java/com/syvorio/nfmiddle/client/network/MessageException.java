/*
 * Exception whose message is supplied by the caller.
 */
package com.syvorio.nfmiddle.client.network;

public final class MessageException extends Exception {
    public MessageException(String message) {
        super(message);
    }
}
