/*
 * Retrofit endpoints for a member's settings. Two GETs read the setting menus and the allowed-app
 * list for a member number and OS type. Two PUTs change the allowed state of one app package or
 * one menu code, with the Y/N value sent as a path segment. Retrofit URL-encodes each path value.
 */
package com.syvorio.nfmiddle.client.network;

import com.syvorio.nfmiddle.client.model.ResModelBase;
import com.syvorio.nfmiddle.client.model.ResModelSafetyAppList;
import com.syvorio.nfmiddle.client.model.ResModelSettingMenuList;
import com.syvorio.nfmiddle.client.model.ResSimpleModel;
import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface MenuApi {
    @GET("midStudy/v1.0/common/padStupMenu/users/{MMBR_SEQ}/osTy/{OS_TY}")
    Single<ResModelBase<ResModelSettingMenuList>> getMenuList(@Path("MMBR_SEQ") int userSeq, @Path("OS_TY") String osType);

    @GET("midStudy/v1.0/common/mmbrAppAllowInfo/users/{MMBR_SEQ}/osTy/{OS_TY}")
    Single<ResModelBase<ResModelSafetyAppList>> getSafetyAppList(@Path("MMBR_SEQ") int userSeq, @Path("OS_TY") String osType);

    @PUT("midStudy/v1.0/common/mmbrMenuAllowUpdate/users/{MMBR_SEQ}/appPackage/{APP_PACKAGE}/rvtlYn/{RVTL_YN}")
    Single<ResModelBase<ResSimpleModel>> updateAppAllow(@Path("MMBR_SEQ") int userSeq, @Path("APP_PACKAGE") String appPackage, @Path("RVTL_YN") String allowYn);

    @PUT("midStudy/v1.0/common/mmbrMenuAllowUpdate/users/{MMBR_SEQ}/menuCd/{MENU_CD}/rvtlYn/{RVTL_YN}")
    Single<ResModelBase<ResSimpleModel>> updateMenuAllow(@Path("MMBR_SEQ") int userSeq, @Path("MENU_CD") String menuCd, @Path("RVTL_YN") String allowYn);
}
