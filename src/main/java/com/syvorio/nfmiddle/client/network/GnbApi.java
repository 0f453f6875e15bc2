/*
 * Retrofit endpoints for the top navigation. One fetches the program navigation map, and two fetch
 * menus for a parent menu code and user name. The two menu calls share one path template and
 * differ only in the query key, COURSE_CODE or PEDC_CD.
 */
package com.syvorio.nfmiddle.client.network;

import com.syvorio.nfmiddle.client.model.ResGNBNavigationMap;
import com.syvorio.nfmiddle.client.model.ResModelBase;
import com.syvorio.nfmiddle.client.model.ResModelGNB;
import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface GnbApi {
    @GET("midStudy/v1.0/common/prgmInfo")
    Single<ResModelBase<ResGNBNavigationMap>> getNavigationMap();

    @GET("midStudy/v1.0/common/menus/{upMenuCd}/users/{userName}")
    Single<ResModelBase<ResModelGNB>> getTopGnbMenus(@Path("upMenuCd") String upMenuCd, @Path("userName") String userName, @Query("COURSE_CODE") String courseCode);

    @GET("midStudy/v1.0/common/menus/{upMenuCd}/users/{userName}")
    Single<ResModelBase<ResModelGNB>> getTopSubGnbMenus(@Path("upMenuCd") String upMenuCd, @Path("userName") String userName, @Query("PEDC_CD") String pedcCd);
}
