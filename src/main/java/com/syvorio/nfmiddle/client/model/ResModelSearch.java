/*
 * Wraps a search response, reading its RESP_RESULT key into a SearchResultModel.
 */
package com.syvorio.nfmiddle.client.model;

import com.google.gson.annotations.SerializedName;

public class ResModelSearch {
    @SerializedName("RESP_RESULT")
    private SearchResultModel result;

    public final SearchResultModel getResult() {
        return this.result;
    }
}
