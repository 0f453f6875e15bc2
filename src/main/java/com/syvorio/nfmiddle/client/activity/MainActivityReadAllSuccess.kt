/*
 * Handles a successful mark-all-read request by logging the signed-in member's sequence number.
 */
package com.syvorio.nfmiddle.client.activity

import com.syvorio.nfmiddle.client.MiddleApplication
import com.syvorio.nfmiddle.client.model.ResModelBase
import com.syvorio.nfmiddle.client.model.ResSimpleModel
import com.syvorio.nfmiddle.client.util.AppLogger

internal object MainActivityReadAllSuccess : Function1<ResModelBase<ResSimpleModel>, Unit> {
    override operator fun invoke(resModel: ResModelBase<ResSimpleModel>) {
        // `signInModel` must already be set here; `!!` throws if it is null.
        AppLogger.instance.logDebug(
            "putNotificationReadAll():: MemberSeq = " + MiddleApplication.signInModel!!.getMemberSeq()
        )
    }
}
