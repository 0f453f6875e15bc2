/*
 * Declares account endpoints as a Retrofit interface. Each method maps to a path relative to the
 * configured base URL and returns an RxJava Single that makes the call on subscription. The Single
 * emits a ResModelBase wrapping the endpoint's model. Request bodies arrive as ready-built
 * RequestBody objects, so callers serialize the payload themselves. Every sign-in route and the
 * context fetch yield ResModelSigIn, while password, security-code, push-token, logout and attend
 * calls yield ResSimpleModel.
 */
package com.syvorio.nfmiddle.client.network;

import com.syvorio.nfmiddle.client.model.ResModelBase;
import com.syvorio.nfmiddle.client.model.ResModelFindId;
import com.syvorio.nfmiddle.client.model.ResModelSigIn;
import com.syvorio.nfmiddle.client.model.ResSimpleModel;

import okhttp3.RequestBody;
import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AccountApi {
    @POST("membership/v1.0/samid/changeMmbrPswd")
    Single<ResModelBase<ResSimpleModel>> changePassword(@Body RequestBody body);

    @POST("membership/v1.0/samid/findMmbrId")
    Single<ResModelBase<ResModelFindId>> findId(@Body RequestBody body);

    @GET("common/getRedisContext")
    Single<ResModelBase<ResModelSigIn>> getRedisContext();

    @POST("login/auto")
    Single<ResModelBase<ResModelSigIn>> loginAuto(@Body RequestBody body);

    @POST("login/homeSchool")
    Single<ResModelBase<ResModelSigIn>> loginHomeSchool(@Body RequestBody body);

    @GET("common/logout")
    Single<ResModelBase<ResSimpleModel>> logout();

    @POST("membership/v1.0/samid/sendSecurityCodeId")
    Single<ResModelBase<ResSimpleModel>> sendSecurityCode(@Body RequestBody body);

    @POST("login/samid")
    Single<ResModelBase<ResModelSigIn>> loginSamid(@Body RequestBody body);

    @POST("login/thinkbig")
    Single<ResModelBase<ResModelSigIn>> loginMemberAccount(@Body RequestBody body);

    /**
     * userSeq is written into the path segment, and the token data goes in the body.
     */
    @POST("membership/v1.0/samid/users/{userSeq}/pushToken")
    Single<ResModelBase<ResSimpleModel>> updatePushToken(@Path("userSeq") int userSeq, @Body RequestBody body);

    @POST("membership/v1.0/samid/verifySecurityCodeId")
    Single<ResModelBase<ResSimpleModel>> verifySecurityCode(@Body RequestBody body);

    /**
     * A PUT with no body: the member number goes in the path and PEDC_CD is sent as a query
     * parameter.
     */
    @PUT("midStudy/v1.0/member/users/{memberSeq}/attend")
    Single<ResModelBase<ResSimpleModel>> attendCourse(@Path("memberSeq") int memberSeq, @Query("PEDC_CD") String pedcCd);
}
