package com.syvorio.nfmiddle.client.network;

import com.syvorio.nfmiddle.client.model.ResModelAppUpdate;
import com.syvorio.nfmiddle.client.model.ResModelBase;
import com.syvorio.nfmiddle.client.model.ResSimpleModel;

import okhttp3.f0_2;

public interface AppApi {
    /**
     * The app's own package name is fixed in this path, so it must change with the application id.
     */
    @k7.f_2("system/v1.0/app-unity/version/com.syvorio.nfmiddle.client")
    t5.f_2<ResModelBase<ResModelAppUpdate>> getAppVersion();

    /**
     * SERIAL_NO fills the path as given.
     */
    @k7.p_2("membership/v1.0/samid/errorException/serials/{SERIAL_NO}")
    t5.f_2<ResModelBase<ResSimpleModel>> reportError(@k7.s_2("SERIAL_NO") String serialNo, @k7.a_2 f0_2 body);
}
