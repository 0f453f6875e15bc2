package com.syvorio.nfmiddle.client.network;

import com.syvorio.nfmiddle.client.model.ResModelBase;
import com.syvorio.nfmiddle.client.model.ResModelOnline;
import com.syvorio.nfmiddle.client.model.ResSimpleModel;

import okhttp3.f0_2;

/**
 * Both calls share one path; the history call adds /hst, a body and a PEDC_CD query value.
 */
public interface OnlineBrcsApi {

    @k7.f_2("midStudy/v1.0/brcs/onlineBrcs/users/{userSeq}")
    t5.f_2<ResModelBase<ResModelOnline>> getOnlineBrcs(@k7.s_2("userSeq") int userSeq);

    @k7.p_2("midStudy/v1.0/brcs/onlineBrcs/users/{userSeq}/hst")
    t5.f_2<ResModelBase<ResSimpleModel>> updateOnlineBrcsHistory(
            @k7.s_2("userSeq") int userSeq,
            @k7.a_2 f0_2 body,
            @k7.t_2("PEDC_CD") String pedcCd
    );
}
