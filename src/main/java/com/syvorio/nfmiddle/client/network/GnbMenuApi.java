package com.syvorio.nfmiddle.client.network;

import com.syvorio.nfmiddle.client.model.ResModelBase;
import com.syvorio.nfmiddle.client.model.ResModelGNB;

public interface GnbMenuApi {
    /**
     * userSeq fills the path, and PEDC_CD is sent as a named parameter outside it.
     */
    @k7.f_2("midStudy/v1.0/common/homeSchoolMenus/users/{userSeq}")
    t5.f_2<ResModelBase<ResModelGNB>> getHomeSchoolMenus(@k7.s_2("userSeq") int userSeq, @k7.t_2("PEDC_CD") String pedcCd);
}
