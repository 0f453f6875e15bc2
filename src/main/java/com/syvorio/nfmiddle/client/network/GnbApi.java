package com.syvorio.nfmiddle.client.network;

import com.syvorio.nfmiddle.client.model.ResGNBNavigationMap;
import com.syvorio.nfmiddle.client.model.ResModelBase;
import com.syvorio.nfmiddle.client.model.ResModelGNB;

public interface GnbApi {
    @k7.f_2("midStudy/v1.0/common/prgmInfo")
    t5.f_2<ResModelBase<ResGNBNavigationMap>> getNavigationMap();

    /**
     * getTopGnbMenus and getTopSubGnbMenus hit the same route. They differ only in sending
     * COURSE_CODE or PEDC_CD.
     */
    @k7.f_2("midStudy/v1.0/common/menus/{upMenuCd}/users/{userName}")
    t5.f_2<ResModelBase<ResModelGNB>> getTopGnbMenus(@k7.s_2("upMenuCd") String upMenuCd, @k7.s_2("userName") String userName, @k7.t_2("COURSE_CODE") String courseCode);

    /**
     * userName, not a numeric seq, fills the users segment.
     */
    @k7.f_2("midStudy/v1.0/common/menus/{upMenuCd}/users/{userName}")
    t5.f_2<ResModelBase<ResModelGNB>> getTopSubGnbMenus(@k7.s_2("upMenuCd") String upMenuCd, @k7.s_2("userName") String userName, @k7.t_2("PEDC_CD") String pedcCd);
}
