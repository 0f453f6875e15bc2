package com.syvorio.nfmiddle.client.model;

import java.util.Collection;
import java.util.List;

import k6.h_2;

import n6.f_2;

import w4.b_2;

public final class ResModelSettingMenuList {

    @b_2("MENU_LIST")
    private final List<SettingMenu> menuList = h_2.e;

    /**
     * Returns the first menu whose code, turned into a string, f_2.a pairs with menuCode, so later
     * duplicates are never reached. Returns null for a null or empty list or when nothing matches.
     */
    public final SettingMenu getMenuInfo(String menuCode) {
        f_2.i("menuCode", menuCode);
        Collection list = this.menuList;
        if ((!(list == null || list.isEmpty()))) {
            for (SettingMenu settingMenu : this.menuList) {
                // String.valueOf lets a non-string code be compared through its text form.
                if (f_2.a(String.valueOf(settingMenu.getMenuCd()), menuCode)) {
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
