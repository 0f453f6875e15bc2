/*
 * Holds the drawer menu list and a notification count read from JSON.
 */
package com.syvorio.nfmiddle.client.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public final class ResModelLNB {

    @SerializedName("DRWR_LIST")
    private final ArrayList<LNBMenu> menuList = new ArrayList<>();

    @SerializedName("NOTI_CNT")
    private final int notiCount;

    public final ArrayList<LNBMenu> getMenuList() {
        return this.menuList;
    }

    public final int getNotiCount() {
        return this.notiCount;
    }

    public ResModelLNB() {
        this.notiCount = -1;
    }
}
