/*
 * Declares Retrofit endpoints that fetch a guide list by guide kind code and a single guide's
 * details by guide code. Each returns an RxJava Single of a ResModelBase-wrapped model.
 */
package com.syvorio.nfmiddle.client.network;

import com.syvorio.nfmiddle.client.model.ResModelBase;
import com.syvorio.nfmiddle.client.model.ResModelGuideDetail;
import com.syvorio.nfmiddle.client.model.ResModelGuideList;
import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface GuideApi {

    // 가이드 리스트
    @GET("midStudy/v1.0/common/guideList/guideKindCds/{guideKindCd}")
    Single<ResModelBase<ResModelGuideList>> getGuideList(@Path("guideKindCd") String guideKindCd);

    // 가이드 정보
    @GET("midStudy/v1.0/common/guideInfo/guideCds/{guideCd}")
    Single<ResModelBase<ResModelGuideDetail>> getGuideDetail(@Path("guideCd") String guideCd);
}
