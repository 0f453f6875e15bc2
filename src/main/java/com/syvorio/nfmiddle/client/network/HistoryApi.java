package com.syvorio.nfmiddle.client.network;

import com.syvorio.nfmiddle.client.model.ResModelBase;
import com.syvorio.nfmiddle.client.model.ResSimpleModel;

public interface HistoryApi {
    /**
     * All three values go into the path, and the two codes are passed as raw strings.
     */
    @k7.o_2("midCollect/v1.0/history/entHst/users/{MMBR_SEQ}/entDvsnCds/{ENT_DVSN_CD}/entPathDvsnCds/{ENT_PATH_DVSN_CD}")
    t5.f_2<ResModelBase<ResSimpleModel>> recordEntryHistory(@k7.s_2("MMBR_SEQ") int userSeq, @k7.s_2("ENT_DVSN_CD") String entranceType, @k7.s_2("ENT_PATH_DVSN_CD") String accessType);
}
