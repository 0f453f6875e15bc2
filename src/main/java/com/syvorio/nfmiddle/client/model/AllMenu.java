/*
 * Holds one menu entry as Gson reads it from JSON, with each field bound to an upper-case key
 * through @SerializedName and plain getters and setters for later edits. Gson builds it through
 * the public no-arg constructor, so the inline defaults stay whenever a key is missing: memberSeq
 * and position stay -1 and subMenuList stays an empty list. Nested entries under SUB_MENU_LIST are
 * read as GNBSubMenu objects, the same type GNBMenu uses for its children.
 */
package com.syvorio.nfmiddle.client.model;

import java.util.List;

import java.util.Collections;

import com.google.gson.annotations.SerializedName;

public final class AllMenu {

    /**
     * -1 stays when MMBR_SEQ is absent from the JSON, and position behaves the same way for
     * DSP_NMORD.
     */
    @SerializedName("MMBR_SEQ") private int memberSeq = -1;
    @SerializedName("PEDC_CD") private String pedcCode;
    @SerializedName("MENU_CD") private String menuCode;
    @SerializedName("UP_MENU_CD") private String upMenuCode;
    @SerializedName("DSP_YN") private String display;
    @SerializedName("DSP_START_DT") private String startDate;
    @SerializedName("DSP_END_DT") private String endDate;
    @SerializedName("MENU_NAME") private String name;
    @SerializedName("MENU_URL") private String url;
    @SerializedName("DSP_NMORD") private int position = -1;
    /**
     * Starts as the shared immutable empty list, so for a missing key getSubMenuList returns an
     * empty list rather than null, but adding to it throws UnsupportedOperationException. When the
     * key is present, Gson puts in its own list through reflection even though the field is final.
     * There is no setter, so only deserialization replaces it.
     */
    @SerializedName("SUB_MENU_LIST")private final List<GNBSubMenu> subMenuList = Collections.emptyList();

    public AllMenu() {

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

    public final void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Leaves out subMenuList, so the log line shows only this entry and not its children.
        return "memberSeq: " + this.memberSeq + ", pedcCode: " + this.pedcCode + ", menuCode: " + this.menuCode + ", upMenuCode: " + this.upMenuCode + ", url: " + this.url + ", name: " + this.name + ", display: " + this.display + ", startDate: " + this.startDate + ", endDate: " + this.endDate + ", position: " + this.position;
    }
}
