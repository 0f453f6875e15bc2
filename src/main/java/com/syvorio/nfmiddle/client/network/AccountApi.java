package com.syvorio.nfmiddle.client.network;

import com.syvorio.nfmiddle.client.model.ResModelBase;
import com.syvorio.nfmiddle.client.model.ResModelFindId;
import com.syvorio.nfmiddle.client.model.ResModelSigIn;
import com.syvorio.nfmiddle.client.model.ResSimpleModel;

import okhttp3.f0_2;

/**
 * Every call returns ResModelBase around its own payload. ApiInterceptor reads the status, success
 * flag and message from ResSimpleModel.
 */
public interface AccountApi {
    @k7.o_2("membership/v1.0/samid/changeMmbrPswd")
    t5.f_2<ResModelBase<ResSimpleModel>> changePassword(@k7.a_2 f0_2 body);

    @k7.o_2("membership/v1.0/samid/findMmbrId")
    t5.f_2<ResModelBase<ResModelFindId>> findId(@k7.a_2 f0_2 body);

    @k7.f_2("common/getRedisContext")
    t5.f_2<ResModelBase<ResModelSigIn>> getRedisContext();

    @k7.o_2("login/auto")
    t5.f_2<ResModelBase<ResModelSigIn>> loginAuto(@k7.a_2 f0_2 body);

    @k7.o_2("login/homeSchool")
    t5.f_2<ResModelBase<ResModelSigIn>> loginHomeSchool(@k7.a_2 f0_2 body);

    @k7.f_2("common/logout")
    t5.f_2<ResModelBase<ResSimpleModel>> logout();

    @k7.o_2("membership/v1.0/samid/sendSecurityCodeId")
    t5.f_2<ResModelBase<ResSimpleModel>> sendSecurityCode(@k7.a_2 f0_2 body);

    @k7.o_2("login/samid")
    t5.f_2<ResModelBase<ResModelSigIn>> loginSamid(@k7.a_2 f0_2 body);

    @k7.o_2("login/thinkbig")
    t5.f_2<ResModelBase<ResModelSigIn>> loginMemberAccount(@k7.a_2 f0_2 body);

    /**
     * The int userSeq fills the {userSeq} path segment, and the body is sent separately.
     */
    @k7.o_2("membership/v1.0/samid/users/{userSeq}/pushToken")
    t5.f_2<ResModelBase<ResSimpleModel>> updatePushToken(@k7.s_2("userSeq") int userSeq, @k7.a_2 f0_2 body);

    @k7.o_2("membership/v1.0/samid/verifySecurityCodeId")
    t5.f_2<ResModelBase<ResSimpleModel>> verifySecurityCode(@k7.a_2 f0_2 body);

    /**
     * memberSeq fills the path, while PEDC_CD goes as a separately named parameter outside the
     * path.
     */
    @k7.p_2("midStudy/v1.0/member/users/{memberSeq}/attend")
    t5.f_2<ResModelBase<ResSimpleModel>> attendCourse(@k7.s_2("memberSeq") int memberSeq, @k7.t_2("PEDC_CD") String pedcCd);
}
