/*
 * Holds one top-level navigation menu entry deserialized by Gson; compared with AllMenu it also
 * carries a menu type, a level and a new-item flag. Inline defaults stay when a key is missing:
 * memberSeq, position and menuLevel stay -1, isNew stays "N" and subMenuList stays empty. Children
 * under SUB_MENU_LIST are read as GNBSubMenu objects, which keep their own display, period and
 * position fields. Setters let code adjust an entry after parsing, except subMenuList, which only
 * deserialization replaces.
 */
package com.syvorio.nfmiddle.client.model;

import java.util.List;

import java.util.Collections;

import com.google.gson.annotations.SerializedName;

public final class GNBMenu {

    @SerializedName("PEDC_CD") private String pedcCode;
    @SerializedName("MENU_CD") private String menuCode;
    @SerializedName("MENU_TY_CD") private String menuTypeCode;
    @SerializedName("UP_MENU_CD") private String upMenuCode;
    @SerializedName("MMBR_SEQ") private int memberSeq = -1;
    @SerializedName("MENU_NAME") private String name;
    @SerializedName("DSP_YN") private String display;
    @SerializedName("DSP_START_DT") private String startDate;
    @SerializedName("DSP_END_DT") private String endDate;
    @SerializedName("DSP_NMORD") private int position = -1;
    @SerializedName("MENU_URL") private String url;
    @SerializedName("MENU_LVL") private int menuLevel = -1;
    /**
     * isNew is a String flag, not a boolean, so its getter returns the raw text and callers must
     * compare it as text.
     */
    @SerializedName("IS_NEW_YN") private String isNew = "N";
    /**
     * An immutable empty list when SUB_MENU_LIST is missing, so iterating it works but adding to
     * it throws UnsupportedOperationException.
     */
    @SerializedName("SUB_MENU_LIST")private final List<GNBSubMenu> subMenuList = Collections.emptyList();

    public GNBMenu() {
    }

    /**
     * Named like a boolean check but returns the stored string, which is "N" unless the JSON or
     * setNew supplied another value.
     */
    public final String isNew() {
        return this.isNew;
    }

    public final void setNew(String isNew) {
        this.isNew = isNew;
    }

    public final String getDisplay() {
        return this.display;
    }

    public final String getEndDate() {
        return this.endDate;
    }

    public final int getMemberSeq() {
        return this.memberSeq;
    }

    public final String getMenuCode() {
        return this.menuCode;
    }

    public final int getMenuLevel() {
        return this.menuLevel;
    }

    public final String getMenuTypeCode() {
        return this.menuTypeCode;
    }

    public final String getName() {
        return this.name;
    }

    public final String getPedcCode() {
        return this.pedcCode;
    }

    public final int getPosition() {
        return this.position;
    }

    public final String getStartDate() {
        return this.startDate;
    }

    public final List<GNBSubMenu> getSubMenuList() {
        return this.subMenuList;
    }

    public final String getUpMenuCode() {
        return upMenuCode;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setDisplay(String display) {
        this.display = display;
    }

    public final void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public final void setMemberSeq(int memberSeq) {
        this.memberSeq = memberSeq;
    }

    public final void setMenuCode(String menuCode) {
        this.menuCode = menuCode;
    }

    public final void setMenuLevel(int menuLevel) {
        this.menuLevel = menuLevel;
    }

    public final void setMenuTypeCode(String menuTypeCode) {
        this.menuTypeCode = menuTypeCode;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setPedcCode(String pedcCode) {
        this.pedcCode = pedcCode;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public final void setUpMenuCode(String upMenuCode) {
        this.upMenuCode = upMenuCode;
    }

    @Override
    public String toString() {
        // Prints neither menuTypeCode, menuLevel, isNew nor subMenuList, so those need separate
        // logging when debugging.
        return "memberSeq: " + this.memberSeq + ", pedcCode: " + this.pedcCode + ", menuCode: " + this.menuCode + ", upMenuCode: " + this.upMenuCode + ", url: " + this.url + ", name: " + this.name + ", display: " + this.display + ", startDate: " + this.startDate + ", endDate: " + this.endDate + ", position: " + this.position;
    }
}
