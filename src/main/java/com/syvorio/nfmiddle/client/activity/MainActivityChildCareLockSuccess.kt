/*
 * Handles a successful child-care lock response by clearing the stored lock setting. Putting null
 * through SharedPreferences removes the key, so later reads get their default. The response
 * content is never checked.
 */
package com.syvorio.nfmiddle.client.activity

import com.syvorio.nfmiddle.client.model.ResModelBase
import com.syvorio.nfmiddle.client.model.ResSimpleModel
import preference.AppPreferences

internal object MainActivityChildCareLockSuccess:Function1<ResModelBase<ResSimpleModel> , Unit>{
    override operator fun invoke(resModel: ResModelBase<ResSimpleModel>)
    {
        // 자녀 관리 Lock 설정 초기화
        AppPreferences.prefs.edit().putString("setting_child_management_lock", null).apply()
    }
}
