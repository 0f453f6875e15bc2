/*
 * Maps a class search result: a reported count and the list of SearchInfoModel entries.
 */
package com.syvorio.nfmiddle.client.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class SearchResultModel {
    @SerializedName("CLAS_CNT")
    private final int totalCount;
    @SerializedName("CLAS_LIST")
    private final ArrayList<SearchInfoModel> list;

    public final ArrayList<SearchInfoModel> getList() {
        return this.list;
    }

    public final int getTotalCount() {
        return this.totalCount;
    }

    /**
     * totalCount is taken as sent and not derived from the list; absent keys leave -1 and an
     * empty, mutable ArrayList.
     */
    public SearchResultModel() {
        this.totalCount = -1;
        this.list = new ArrayList<>();
    }
}
