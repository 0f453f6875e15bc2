/*
 * Saves the token given at construction only when the server answers with success "Y". Any other
 * or missing reply leaves the saved token unchanged. When success is "Y", the token must be
 * non-null, since `!!` throws otherwise.
 */
package com.syvorio.nfmiddle.client.activity

import com.syvorio.nfmiddle.client.model.ResModelBase
import com.syvorio.nfmiddle.client.model.ResSimpleModel
import preference.AppPreferences

internal class MainActivityFcmTokenSuccess(private val token:String?):Function1<ResModelBase<ResSimpleModel> , Unit>{
    override operator fun invoke(resModel: ResModelBase<ResSimpleModel>)
    {
        if (resModel.resp?.success == "Y") AppPreferences.prefs.edit().putString("fcmToken" , token!!).apply()
    }
}
