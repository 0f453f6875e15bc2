/*
 * One Retrofit POST that records an entry event, with the member number, entry type and access
 * type all in the path and no request body.
 */
package com.syvorio.nfmiddle.client.network;

import com.syvorio.nfmiddle.client.model.ResModelBase;
import com.syvorio.nfmiddle.client.model.ResSimpleModel;
import io.reactivex.Single;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface HistoryApi {
    @POST("midCollect/v1.0/history/entHst/users/{MMBR_SEQ}/entDvsnCds/{ENT_DVSN_CD}/entPathDvsnCds/{ENT_PATH_DVSN_CD}")
    Single<ResModelBase<ResSimpleModel>> recordEntryHistory(@Path("MMBR_SEQ") int userSeq, @Path("ENT_DVSN_CD") String entranceType, @Path("ENT_PATH_DVSN_CD") String accessType);
}
