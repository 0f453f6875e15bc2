package com.syvorio.nfmiddle.client.model;

import java.util.List;

import k6.h_2;

import w4.b_2;

public final class ResModelGuideDetail {

    /**
     * guideInfo is null until filled, while guideDetailList starts as the shared h_2.e object.
     */
    @b_2("GUIDE_INFO")
    private Guide guideInfo;

    @b_2("GUIDE_DETAIL_LIST")
    private final List<GuideDetail> guideDetailList = h_2.e;

    public final List<GuideDetail> getGuideDetailList() {
        return this.guideDetailList;
    }

    public final Guide getGuideInfo() {
        return this.guideInfo;
    }
}
