package com.syvorio.nfmiddle.client.model;

import w4.b_2;

/**
 * Generic wrapper for RESP_RESULT. resp is null until filled and has no setter.
 */
public final class ResModelBase<T> {
    @b_2("RESP_RESULT")
    private T resp;

    public final T getResp() {
        return this.resp;
    }
}
