/*
 * Holds one drawer entry of the side navigation as Gson reads it, with its items under SUB_DRWR
 * parsed into LNBSubMenu objects. Inline defaults cover missing keys: useYN "Y", number and
 * menuUniqueKey -1, and an empty sub-menu list. changePos has no JSON key of its own and starts at
 * -1 until setChangePos is called. toString reports the sub-menu count instead of the items.
 */
package com.syvorio.nfmiddle.client.model;

import java.util.List;

import java.util.Collections;

import com.google.gson.annotations.SerializedName;

public final class LNBMenu {

    /**
     * The getter returns "Y" when USE_YN is absent from the JSON.
     */
    @SerializedName("USE_YN") private String useYN = "Y";
    @SerializedName("DRWR_CD") private String drawerCode;
    @SerializedName("DRWR_TY_CD") private String drawerTypeCode;
    @SerializedName("MENU_TY_CD") private String menuTypeCode;
    @SerializedName("DRWR_NAME") private String title;
    @SerializedName("MENU_URL") private String menuUrl;
    @SerializedName("BSC_MSG") private String emptyMessage;
    @SerializedName("DSP_NO") private int number = -1;
    private int changePos = -1;
    @SerializedName("DRWR_PEDC_MPNG_SEQ") private int menuUniqueKey = -1;
    /**
     * Immutable empty list for a missing key. toString calls size() on it, so it must not be null
     * when the entry is logged.
     */
    @SerializedName("SUB_DRWR")private final List<LNBSubMenu> subMenuList = Collections.emptyList();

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

    @Override
    public String toString() {
        // Logs only the sub-menu count, which is 0 when SUB_DRWR was absent.
        return "useYN: " + this.useYN + ", drawerCode: " + this.drawerCode + ", drawerTypeCode: " + this.drawerTypeCode + ", title: " + this.title + ", menuUrl: " + this.menuUrl + ", menuTypeCode: " + this.menuTypeCode + ", number: " + this.number + ", subMenuListSize: " + this.subMenuList.size();
    }

}
