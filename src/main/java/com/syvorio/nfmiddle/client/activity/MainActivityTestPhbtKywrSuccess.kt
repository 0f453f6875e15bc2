/*
 * Handles the forbidden-keyword test response: after closing the loading dialog, it logs whether
 * the Q&A post was stored or rejected for a forbidden keyword.
 */
package com.syvorio.nfmiddle.client.activity

import com.syvorio.nfmiddle.client.model.ResModelBase
import com.syvorio.nfmiddle.client.model.ResSimpleModel
import com.syvorio.nfmiddle.client.util.AppLogger
import java.util.Locale
import progress.ProgressDialogHolder

internal object MainActivityTestPhbtKywrSuccess:Function1<ResModelBase<ResSimpleModel> , Unit> {
    /**
     * Elvis binds tighter than `==`, so `uppercase` touches only the fallback and the server value
     * is compared as sent. For example, "Y" logs a normal post, while "N" with fail type PHBT_KYWR
     * logs the keyword error. A null resp or success matches neither branch, because "" is not
     * "N".
     */
    override operator fun invoke(resModel: ResModelBase<ResSimpleModel>) {
        try {
            // 로딩바 제거
            ProgressDialogHolder.progressDialog?.dismiss()
        } catch (e : Exception) {
            AppLogger.instance.logError(e)
        }
         // 서버에서 분류된 에러 코드
        val QNA_ERR_PHBT_KYWR : String = "PHBT_KYWR"

        // 성공 결과이면
        if (resModel.getResp()?.getSuccess() ?: "N".uppercase(Locale.getDefault()) == "Y")
        {
            AppLogger.instance.logDebug("testPhbtKywr : postQNA 정상 등록")
        }
        else if(resModel.getResp()?.getSuccess() ?: "".uppercase(Locale.getDefault()) == "N")
        {
            // Only fail type PHBT_KYWR is logged; every other fail type falls through silently.
            when(resModel.getResp()?.getFailType()?: "".uppercase(Locale.getDefault()))
            {
                QNA_ERR_PHBT_KYWR ->
                {
                    AppLogger.instance.logDebug("testPhbtKywr : postQNA 금칙어 오류")
                }
            }
        }
    }
}
