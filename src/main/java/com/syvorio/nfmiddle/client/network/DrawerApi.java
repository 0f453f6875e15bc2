/*
 * Declares Retrofit endpoints for the drawer menu: reading a member's menu, saving its
 * customization, and updating a member's notification history. Each call returns an RxJava Single
 * of a ResModelBase-wrapped result.
 */
package com.syvorio.nfmiddle.client.network;

import com.syvorio.nfmiddle.client.model.ResModelBase;
import com.syvorio.nfmiddle.client.model.ResModelLNB;
import com.syvorio.nfmiddle.client.model.ResSimpleModel;

import okhttp3.RequestBody;
import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface DrawerApi {

    // 회원 메뉴 조회
    @GET("midStudy/v1.0/common/drawerInfo/users/{userSeq}")
    Single<ResModelBase<ResModelLNB>> getDrawerInfo(@Path("userSeq") int userSeq, @Query("PEDC_CD") String pedcCd);

    // LNB 설정
    @POST("midStudy/v1.0/common/drawerCustomize/users/{USER_SEQ}")
    Single<ResModelBase<ResSimpleModel>> updateDrawerCustomize(@Path("USER_SEQ") int userSeq, @Body RequestBody body);

    /**
     * The leading slash makes Retrofit resolve this path from the host root and drop any path
     * segment of the base URL, unlike the drawer calls above, which resolve relative to it.
     */
    @PUT("/midStudy/v1.0/mypage/mmbrNotiHst/users/{userSeq}")
    Single<ResModelBase<ResSimpleModel>> updateMemberNotiHistory(@Path("userSeq") int userSeq);
}
