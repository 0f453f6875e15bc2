/*
 * Exception for a general API failure that carries no message.
 */
package com.syvorio.nfmiddle.client.network;

/**
 * Generic Api Exception
 * */
public final class GenericApiException extends Exception {

    public GenericApiException() { }

    /**
     * Because only the no-argument constructor exists, this returns null.
     */
    @Override public final String getMessage() { return super.getMessage(); }

}
