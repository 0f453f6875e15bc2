/*
 * Retrofit endpoints to check, set and verify a member's pad lock, keyed by member number in the
 * path. Because these paths begin with "/", Retrofit resolves them against the host root and drops
 * any path part of the base URL.
 */
package com.syvorio.nfmiddle.client.network;

import com.syvorio.nfmiddle.client.model.ResModelBase;
import com.syvorio.nfmiddle.client.model.ResSimpleModel;

import okhttp3.RequestBody;
import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface PadLockApi {
    @GET("/membership/v1.0/samid/checkPadLock/{MMBR_SEQ}")
    Single<ResModelBase<ResSimpleModel>> checkPadLock(@Path("MMBR_SEQ") int userSeq);

    @POST("/membership/v1.0/samid/setPadLock/{MMBR_SEQ}")
    Single<ResModelBase<ResSimpleModel>> setPadLock(@Path("MMBR_SEQ") int userSeq, @Body RequestBody body);

    @POST("/membership/v1.0/samid/verifyPadLock/{MMBR_SEQ}")
    Single<ResModelBase<ResSimpleModel>> verifyPadLock(@Path("MMBR_SEQ") int userSeq, @Body RequestBody body);
}
