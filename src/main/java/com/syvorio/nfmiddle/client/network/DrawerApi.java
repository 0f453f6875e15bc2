package com.syvorio.nfmiddle.client.network;

import com.syvorio.nfmiddle.client.model.ResModelBase;
import com.syvorio.nfmiddle.client.model.ResModelLNB;
import com.syvorio.nfmiddle.client.model.ResSimpleModel;

import okhttp3.f0_2;

/**
 * Path placeholders are case-sensitive: USER_SEQ and userSeq must match their annotations.
 */
public interface DrawerApi {

    // 회원 메뉴 조회
    @k7.f_2("midStudy/v1.0/common/drawerInfo/users/{userSeq}")
    t5.f_2<ResModelBase<ResModelLNB>> getDrawerInfo(@k7.s_2("userSeq") int userSeq, @k7.t_2("PEDC_CD") String pedcCd);

    // LNB 설정
    @k7.o_2("midStudy/v1.0/common/drawerCustomize/users/{USER_SEQ}")
    t5.f_2<ResModelBase<ResSimpleModel>> updateDrawerCustomize(@k7.s_2("USER_SEQ") int userSeq, @k7.a_2 f0_2 body);

    /**
     * Sends only the path variable; unlike the other two calls, it has no body or query value.
     */
    @k7.p_2("/midStudy/v1.0/mypage/mmbrNotiHst/users/{userSeq}")
    t5.f_2<ResModelBase<ResSimpleModel>> updateMemberNotiHistory(@k7.s_2("userSeq") int userSeq);
}
