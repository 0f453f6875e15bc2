package com.syvorio.nfmiddle.client.model;

import w4.b_2;

/**
 * Not final, unlike most models here. result is null until filled.
 */
public class ResModelSearch {
    @b_2("RESP_RESULT")
    private SearchResultModel result;

    public final SearchResultModel getResult() {
        return this.result;
    }
}
