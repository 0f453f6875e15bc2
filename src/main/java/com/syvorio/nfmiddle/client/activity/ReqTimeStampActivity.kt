/*
 * Records an app entry or exit event for the signed-in member on the server through HistoryApi,
 * fire-and-forget. Subclasses call reqTimeStamp with one of the two code constants and an activity
 * name. Nothing is sent when signInModel is null.
 */
package com.syvorio.nfmiddle.client.activity

import com.syvorio.nfmiddle.client.MiddleApplication
import com.syvorio.nfmiddle.client.model.ResModelBase
import com.syvorio.nfmiddle.client.model.ResSimpleModel
import com.syvorio.nfmiddle.client.network.HistoryApi
import app.session.SessionHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.schedulers.Schedulers

open class ReqTimeStampActivity: BaseAppRunningActivity() {

    /**
     * Values passed as entDvsnCds to reqTimeStamp.
     */
    val ENT_DVSN_CD_APP_IN = "APP_IN"
    val ENT_DVSN_CD_APP_OUT = "APP_OUT"

    fun reqTimeStamp(entDvsnCds: String, activityName: String) {

        MiddleApplication.signInModel?.let { signIn ->
            val memberSeq = signIn.memberSeq
            // Each call gets its own container, which both callbacks dispose while ignoring the
            // response and the error.
            val compositeDisposable = CompositeDisposable()
            val request = SessionHelper.createApiService(HistoryApi::class.java, false)
                .recordEntryHistory(memberSeq, entDvsnCds, activityName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
            val observer = ConsumerSingleObserver(
                { _: ResModelBase<ResSimpleModel> ->
                    compositeDisposable.dispose()
                },
                { _: Throwable ->
                    compositeDisposable.dispose()
                }
            )
            request.subscribe(observer)
            compositeDisposable.add(observer)
        }
    }
}
