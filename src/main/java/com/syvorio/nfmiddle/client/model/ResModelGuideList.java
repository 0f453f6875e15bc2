package com.syvorio.nfmiddle.client.model;

import java.util.List;

import java.util.Collections;

import com.google.gson.annotations.SerializedName;

public final class ResModelGuideList {

    /**
     * Starts as the shared emptyList() object, which is the same for every instance.
     */
    @SerializedName("GUIDE_LIST")
    private final List<Guide> guideList = Collections.emptyList();

    public final List<Guide> getGuideList() {
        return this.guideList;
    }
}
