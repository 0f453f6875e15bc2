package com.syvorio.nfmiddle.client.model;

import java.util.List;

import java.util.Collections;

import com.google.gson.annotations.SerializedName;

public final class ResGNBNavigationMap {

    /**
     * Every instance starts pointing at the same shared emptyList() object, not a list of its own.
     */
    @SerializedName("PGRM_LIST")
    private final List<GNBNavigationInfo> infoList = Collections.emptyList();

    public final List<GNBNavigationInfo> getInfoList() {
        return this.infoList;
    }
}
