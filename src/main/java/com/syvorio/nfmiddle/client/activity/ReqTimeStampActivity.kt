package com.syvorio.nfmiddle.client.activity

import com.syvorio.nfmiddle.client.MiddleApplication
import com.syvorio.nfmiddle.client.model.ResModelBase
import com.syvorio.nfmiddle.client.model.ResSimpleModel
import com.syvorio.nfmiddle.client.network.HistoryApi

open class ReqTimeStampActivity: BaseAppRunningActivity() {

    val ENT_DVSN_CD_APP_IN = "APP_IN"
    val ENT_DVSN_CD_APP_OUT = "APP_OUT"

    fun reqTimeStamp(entDvsnCds: String, activityName: String) {

        // Does nothing when no sign-in model is present.
        MiddleApplication.signInModel?.let { signIn ->
            val memberSeq = signIn.memberSeq
            val compositeDisposable = w5.a_2()
            val request = MiddleApplication.createService(HistoryApi::class.java, false)
                .recordEntryHistory(memberSeq, entDvsnCds, activityName)
                .c(v5.c_2.a())
                .f(g6.e_2.c)
            // Success and error both dispose the composite, so the subscription is released after
            // one response either way.
            val observer = io.reactivex.internal.observers.d_2(
                { _: ResModelBase<ResSimpleModel> ->
                    compositeDisposable.dispose()
                },
                { _: Throwable ->
                    compositeDisposable.dispose()
                }
            )
            // Subscribes first, then registers the observer with the composite it disposes.
            request.d(observer)
            compositeDisposable.a(observer)
        }
    }
}
