/*
 * Generic wrapper whose RESP_RESULT payload Gson reads into type T.
 */
package com.syvorio.nfmiddle.client.model;

import com.google.gson.annotations.SerializedName;

public final class ResModelBase<T> {
    @SerializedName("RESP_RESULT")
    private T resp;

    public final T getResp() {
        return this.resp;
    }
}
