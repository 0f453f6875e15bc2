/*
 * Holds one child entry of a navigation menu, as found in the SUB_MENU_LIST of GNBMenu and
 * AllMenu, with Gson binding each field to its JSON key. Besides display settings it carries an
 * alert message and a maintenance flag and message. One field, isSelected, is tied to none of the
 * listed keys and is kept as UI state through setSelected. Inline defaults stay for missing keys:
 * position and menuLevel -1, isNew and isMaintenanceYN "N".
 */
package com.syvorio.nfmiddle.client.model;

import com.google.gson.annotations.SerializedName;

public final class GNBSubMenu {

    @SerializedName("MENU_CD") private String menuCode;
    @SerializedName("MENU_TY_CD") private String menuTypeCode;
    @SerializedName("UP_MENU_CD") private String upMenuCode;
    @SerializedName("DSP_YN") private String display;
    @SerializedName("DSP_START_DT") private String startDate;
    @SerializedName("DSP_END_DT") private String endDate;
    @SerializedName("DSP_NMORD") private int position = -1;
    @SerializedName("MENU_NAME") private String name;
    @SerializedName("MENU_URL") private String url;
    @SerializedName("MENU_LVL") private int menuLevel = -1;
    /**
     * Flags here are strings: isNew and isMaintenanceYN default to "N", and their getters return
     * that text rather than a boolean.
     */
    @SerializedName("IS_NEW_YN") private String isNew = "N";
    @SerializedName("ALT_MSG") private String alertMsg;
    @SerializedName("MTNC_MENU_YN") private String isMaintenanceYN = "N";
    @SerializedName("MTNC_MENU_MSG") private String maintenanceMsg;
    private boolean isSelected;

    public GNBSubMenu() {
    }

    /**
     * Returns the MTNC_MENU_YN string as stored, "N" by default; maintenanceMsg is a separate
     * field and is not checked here.
     */
    public final String isMaintenanceYN() {
        return this.isMaintenanceYN;
    }

    public final void setMaintenanceYN(String isMaintenanceYN) {
        this.isMaintenanceYN = isMaintenanceYN;
    }

    public final String isNew() {
        return this.isNew;
    }

    public final void setNew(String isNew) {
        this.isNew = isNew;
    }

    public final String getAlertMsg() {
        return this.alertMsg;
    }

    public final void setAlertMsg(String alertMsg) {
        this.alertMsg = alertMsg;
    }

    public final String getDisplay() {
        return this.display;
    }

    public final String getEndDate() {
        return this.endDate;
    }

    public final String getMaintenanceMsg() {
        return this.maintenanceMsg;
    }

    public final void setMaintenanceMsg(String maintenanceMsg) {
        this.maintenanceMsg = maintenanceMsg;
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

    public final int getPosition() {
        return this.position;
    }

    public final String getStartDate() {
        return this.startDate;
    }

    public final String getUpMenuCode() {
        return this.upMenuCode;
    }

    public final String getUrl() {
        return this.url;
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

    public final void setPosition(int position) {
        this.position = position;
    }

    public final void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public final void setUpMenuCode(String upMenuCode) {
        this.upMenuCode = upMenuCode;
    }

    public final boolean isSelected() {
        return this.isSelected;
    }

    public final void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public String toString() {
        // Covers the display fields and isSelected but leaves out isNew, alertMsg and the
        // maintenance fields.
        return "menuCode: " + this.menuCode + ", upMenuCode: " + this.upMenuCode + ", name: " + this.name + ", menuTypeCode: " + this.menuTypeCode + ", url: " + this.url + ", name: " + this.name + ", display: " + this.display + ", startDate: " + this.startDate + ", endDate: " + this.endDate + ", position: " + this.position + ", isSelected: " + this.isSelected;
    }

}
