package com.syvorio.nfmiddle.client.model;

import java.util.List;

import java.util.Collections;

import com.google.gson.annotations.SerializedName;

public final class ResModelGuideDetail {

    /**
     * guideInfo is null until filled, while guideDetailList starts as the shared emptyList() object.
     */
    @SerializedName("GUIDE_INFO")
    private Guide guideInfo;

    @SerializedName("GUIDE_DETAIL_LIST")
    private final List<GuideDetail> guideDetailList = Collections.emptyList();

    public final List<GuideDetail> getGuideDetailList() {
        return this.guideDetailList;
    }

    public final Guide getGuideInfo() {
        return this.guideInfo;
    }
}
