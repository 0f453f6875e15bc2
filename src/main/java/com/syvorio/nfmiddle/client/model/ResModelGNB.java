package com.syvorio.nfmiddle.client.model;

import java.util.List;

import k6.h_2;

import w4.b_2;

public final class ResModelGNB {

    @b_2("MENU_LIST")
    private final List<GNBMenu> menuList = h_2.e;

    /**
     * upMenuCode starts as null, while menuList starts as the shared h_2.e object.
     */
    @b_2("UP_MENU_CD")
    private String upMenuCode;

    public final List<GNBMenu> getMenuList() {
        return this.menuList;
    }

    public final String getUpMenuCode() {
        return this.upMenuCode;
    }
}
