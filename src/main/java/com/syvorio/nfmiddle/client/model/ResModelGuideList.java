package com.syvorio.nfmiddle.client.model;

import java.util.List;

import k6.h_2;

import w4.b_2;

public final class ResModelGuideList {

    /**
     * Starts as the shared h_2.e object, which is the same for every instance.
     */
    @b_2("GUIDE_LIST")
    private final List<Guide> guideList = h_2.e;

    public final List<Guide> getGuideList() {
        return this.guideList;
    }
}
