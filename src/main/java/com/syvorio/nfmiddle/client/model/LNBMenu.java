package com.syvorio.nfmiddle.client.model;

import java.util.List;

import k6.h_2;

import w4.b_2;

/**
 * Drawer entry with its sub drawer items. -1 in number or menuUniqueKey means no value was
 * assigned.
 */
public final class LNBMenu {

    /**
     * Defaults to "Y", unlike the "N" flags in the other menu classes, so a drawer without the
     * flag reads as in use.
     */
    @b_2("USE_YN") private String useYN = "Y";
    @b_2("DRWR_CD") private String drawerCode;
    @b_2("DRWR_TY_CD") private String drawerTypeCode;
    @b_2("MENU_TY_CD") private String menuTypeCode;
    @b_2("DRWR_NAME") private String title;
    @b_2("MENU_URL") private String menuUrl;
    @b_2("BSC_MSG") private String emptyMessage;
    @b_2("DSP_NO") private int number = -1;
    /**
     * Has no key annotation. It stays -1 until setChangePos is called.
     */
    private int changePos = -1;
    @b_2("DRWR_PEDC_MPNG_SEQ") private int menuUniqueKey = -1;
    /**
     * Final and without a setter, so every getter call returns this same list.
     */
    @b_2("SUB_DRWR")private final List<LNBSubMenu> subMenuList = h_2.e;

    public LNBMenu() {

    }

    public final int getChangePos() {
        return this.changePos;
    }

    public final String getDrawerCode() {
        return this.drawerCode;
    }

    public final String getDrawerTypeCode() {
        return this.drawerTypeCode;
    }

    public final String getEmptyMessage() {
        return this.emptyMessage;
    }

    public final String getMenuTypeCode() {
        return this.menuTypeCode;
    }

    public final int getMenuUniqueKey() {
        return this.menuUniqueKey;
    }

    public final String getMenuUrl() {
        return this.menuUrl;
    }

    public final int getNumber() {
        return this.number;
    }

    public final List<LNBSubMenu> getSubMenuList() {
        return this.subMenuList;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getUseYN() {
        return this.useYN;
    }

    public final void setChangePos(int changePos) {
        this.changePos = changePos;
    }

    public final void setDrawerCode(String drawerCode) {
        this.drawerCode = drawerCode;
    }

    public final void setDrawerTypeCode(String drawerTypeCode) {
        this.drawerTypeCode = drawerTypeCode;
    }

    public final void setEmptyMessage(String emptyMessage) {
        this.emptyMessage = emptyMessage;
    }

    public final void setMenuTypeCode(String menuTypeCode) {
        this.menuTypeCode = menuTypeCode;
    }

    public final void setMenuUniqueKey(int menuUniqueKey) {
        this.menuUniqueKey = menuUniqueKey;
    }

    public final void setMenuUrl(String menuUrl) {
        this.menuUrl = menuUrl;
    }

    public final void setNumber(int number) {
        this.number = number;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setUseYN(String useYN) {
        this.useYN = useYN;
    }

    /**
     * Calls subMenuList.size(), so it relies on that list not being null.
     */
    @Override
    public String toString() {
        return "useYN: " + this.useYN + ", drawerCode: " + this.drawerCode + ", drawerTypeCode: " + this.drawerTypeCode + ", title: " + this.title + ", menuUrl: " + this.menuUrl + ", menuTypeCode: " + this.menuTypeCode + ", number: " + this.number + ", subMenuListSize: " + this.subMenuList.size();
    }

}
