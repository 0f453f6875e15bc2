package com.syvorio.nfmiddle.client.model;

import java.util.List;

import k6.h_2;

import w4.b_2;

public final class ResGNBNavigationMap {

    /**
     * Every instance starts pointing at the same h_2.e object, not a list of its own.
     */
    @b_2("PGRM_LIST")
    private final List<GNBNavigationInfo> infoList = h_2.e;

    public final List<GNBNavigationInfo> getInfoList() {
        return this.infoList;
    }
}
