package com.syvorio.nfmiddle.client.model;

import java.util.List;

import java.util.Collections;

import com.google.gson.annotations.SerializedName;

public final class ResModelGNB {

    @SerializedName("MENU_LIST")
    private final List<GNBMenu> menuList = Collections.emptyList();

    /**
     * upMenuCode starts as null, while menuList starts as the shared emptyList() object.
     */
    @SerializedName("UP_MENU_CD")
    private String upMenuCode;

    public final List<GNBMenu> getMenuList() {
        return this.menuList;
    }

    public final String getUpMenuCode() {
        return this.upMenuCode;
    }
}
