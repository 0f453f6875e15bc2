/*
 * One Retrofit GET that returns the home-school menus for a user number in the path, filtered by
 * the PEDC_CD query value.
 */
package com.syvorio.nfmiddle.client.network;

import com.syvorio.nfmiddle.client.model.ResModelBase;
import com.syvorio.nfmiddle.client.model.ResModelGNB;
import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface GnbMenuApi {
    @GET("midStudy/v1.0/common/homeSchoolMenus/users/{userSeq}")
    Single<ResModelBase<ResModelGNB>> getHomeSchoolMenus(@Path("userSeq") int userSeq, @Query("PEDC_CD") String pedcCd);
}
