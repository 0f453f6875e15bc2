package com.syvorio.nfmiddle.client.model;

import java.util.List;

import java.util.Collections;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

public final class ResModelSettingMenuList {

    @SerializedName("MENU_LIST")
    private final List<SettingMenu> menuList = Collections.emptyList();

    /**
     * Returns the first menu whose code, turned into a string, equals menuCode, so later
     * duplicates are never reached. Returns null for a null or empty list or when nothing matches.
     */
    public final SettingMenu getMenuInfo(String menuCode) {
        Intrinsics.checkNotNullParameter(menuCode, "menuCode");
        if ((!(this.menuList == null || this.menuList.isEmpty()))) {
            for (SettingMenu settingMenu : this.menuList) {
                // String.valueOf lets a non-string code be compared through its text form.
                if (Intrinsics.areEqual(String.valueOf(settingMenu.getMenuCd()), menuCode)) {
                    return settingMenu;
                }
            }
            return null;
        }
        return null;
    }

    public final List<SettingMenu> getMenuList() {
        return this.menuList;
    }

    @Override
    public String toString() {
        return "ResModelSettingMenuList(menuList=" + this.menuList + ")";
    }
}
