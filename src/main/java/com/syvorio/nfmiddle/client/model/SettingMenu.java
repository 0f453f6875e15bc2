/*
 * Mutable pair of a menu code and a flag string, read from MENU_CD and RVTL_YN.
 */
package com.syvorio.nfmiddle.client.model;

import com.google.gson.annotations.SerializedName;

public final class SettingMenu {
    @SerializedName("MENU_CD")
    private String menuCd;
    /**
     * Named menuYn but bound to the RVTL_YN key, so the JSON must use RVTL_YN for this value.
     */
    @SerializedName("RVTL_YN")
    private String menuYn;

    public final String getMenuCd() {
        return this.menuCd;
    }

    public final String getMenuYn() {
        return this.menuYn;
    }

    public final void setMenuCd(String menuCd) {
        this.menuCd = menuCd;
    }

    public final void setMenuYn(String menuYn) {
        this.menuYn = menuYn;
    }

    public String toString() {
        return "SettingMenu(menuCd=" + this.menuCd + ", menuYn=" + this.menuYn + ")";
    }
}
