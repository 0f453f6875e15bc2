/*
 * Two app-level Retrofit endpoints: one GET fetches version data for this package, whose name is
 * fixed in the path, and one PUT sends an error report keyed by a serial number in the path, with
 * its details in the body.
 */
package com.syvorio.nfmiddle.client.network;

import com.syvorio.nfmiddle.client.model.ResModelAppUpdate;
import com.syvorio.nfmiddle.client.model.ResModelBase;
import com.syvorio.nfmiddle.client.model.ResSimpleModel;

import okhttp3.RequestBody;
import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface AppApi {
    @GET("system/v1.0/app-unity/version/com.syvorio.nfmiddle.client")
    Single<ResModelBase<ResModelAppUpdate>> getAppVersion();

    @PUT("membership/v1.0/samid/errorException/serials/{SERIAL_NO}")
    Single<ResModelBase<ResSimpleModel>> reportError(@Path("SERIAL_NO") String serialNo, @Body RequestBody body);
}
