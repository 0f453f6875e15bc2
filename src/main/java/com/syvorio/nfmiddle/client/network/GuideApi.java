package com.syvorio.nfmiddle.client.network;

import com.syvorio.nfmiddle.client.model.ResModelBase;
import com.syvorio.nfmiddle.client.model.ResModelGuideDetail;
import com.syvorio.nfmiddle.client.model.ResModelGuideList;

/**
 * Each {name} in a path must match its parameter annotation exactly.
 */
public interface GuideApi {

    // 가이드 리스트
    @k7.f_2("midStudy/v1.0/common/guideList/guideKindCds/{guideKindCd}")
    t5.f_2<ResModelBase<ResModelGuideList>> getGuideList(@k7.s_2("guideKindCd") String guideKindCd);

    // 가이드 정보
    @k7.f_2("midStudy/v1.0/common/guideInfo/guideCds/{guideCd}")
    t5.f_2<ResModelBase<ResModelGuideDetail>> getGuideDetail(@k7.s_2("guideCd") String guideCd);
}
