package com.syvorio.nfmiddle.client.network;

import com.syvorio.nfmiddle.client.model.ResModelBase;
import com.syvorio.nfmiddle.client.model.ResModelSafetyAppList;
import com.syvorio.nfmiddle.client.model.ResModelSettingMenuList;
import com.syvorio.nfmiddle.client.model.ResSimpleModel;

public interface MenuApi {
    /**
     * osType fills OS_TY as a raw string, next to the numeric member seq.
     */
    @k7.f_2("midStudy/v1.0/common/padStupMenu/users/{MMBR_SEQ}/osTy/{OS_TY}")
    t5.f_2<ResModelBase<ResModelSettingMenuList>> getMenuList(@k7.s_2("MMBR_SEQ") int userSeq, @k7.s_2("OS_TY") String osType);

    @k7.f_2("midStudy/v1.0/common/mmbrAppAllowInfo/users/{MMBR_SEQ}/osTy/{OS_TY}")
    t5.f_2<ResModelBase<ResModelSafetyAppList>> getSafetyAppList(@k7.s_2("MMBR_SEQ") int userSeq, @k7.s_2("OS_TY") String osType);

    /**
     * appPackage becomes one path segment, so a package name's dots stay in the URL. allowYn fills
     * RVTL_YN.
     */
    @k7.p_2("midStudy/v1.0/common/mmbrMenuAllowUpdate/users/{MMBR_SEQ}/appPackage/{APP_PACKAGE}/rvtlYn/{RVTL_YN}")
    t5.f_2<ResModelBase<ResSimpleModel>> updateAppAllow(@k7.s_2("MMBR_SEQ") int userSeq, @k7.s_2("APP_PACKAGE") String appPackage, @k7.s_2("RVTL_YN") String allowYn);

    /**
     * Same route as updateAppAllow, except that the menuCd segment takes the place of appPackage.
     */
    @k7.p_2("midStudy/v1.0/common/mmbrMenuAllowUpdate/users/{MMBR_SEQ}/menuCd/{MENU_CD}/rvtlYn/{RVTL_YN}")
    t5.f_2<ResModelBase<ResSimpleModel>> updateMenuAllow(@k7.s_2("MMBR_SEQ") int userSeq, @k7.s_2("MENU_CD") String menuCd, @k7.s_2("RVTL_YN") String allowYn);
}
