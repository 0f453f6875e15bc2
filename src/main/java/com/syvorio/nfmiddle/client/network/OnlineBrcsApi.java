/*
 * Declares Retrofit endpoints that read a member's online broadcast data and update its history.
 * Both return an RxJava Single of a ResModelBase-wrapped model.
 */
package com.syvorio.nfmiddle.client.network;

import com.syvorio.nfmiddle.client.model.ResModelBase;
import com.syvorio.nfmiddle.client.model.ResModelOnline;
import com.syvorio.nfmiddle.client.model.ResSimpleModel;

import okhttp3.RequestBody;
import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface OnlineBrcsApi {

    @GET("midStudy/v1.0/brcs/onlineBrcs/users/{userSeq}")
    Single<ResModelBase<ResModelOnline>> getOnlineBrcs(@Path("userSeq") int userSeq);

    /**
     * The update sends the given request body with PEDC_CD as a query parameter. Retrofit leaves
     * the parameter out when pedcCd is null.
     */
    @PUT("midStudy/v1.0/brcs/onlineBrcs/users/{userSeq}/hst")
    Single<ResModelBase<ResSimpleModel>> updateOnlineBrcsHistory(
            @Path("userSeq") int userSeq,
            @Body RequestBody body,
            @Query("PEDC_CD") String pedcCd
    );
}
