/*
 * A success consumer for a token request: it ignores the response body, stores the token given at
 * construction under fcmToken, then disposes the shared subscription container.
 */
package com.syvorio.nfmiddle.client.component

import com.syvorio.nfmiddle.client.model.ResModelBase
import io.reactivex.disposables.CompositeDisposable
import kotlin.jvm.internal.Ref
import preference.AppPreferences

/**
 * FCM 토큰을 저장한 뒤 구독을 해제한다.
 */
internal class SaveFcmTokenAction(
    private val token: String,
    private val compositeDisposable: Ref.ObjectRef<CompositeDisposable>) : Function1<ResModelBase<*>, Unit> {

    override fun invoke(p1: ResModelBase<*>) {
        AppPreferences.prefs.edit()
            .putString("fcmToken", token)
            .apply()
        compositeDisposable.element.dispose()
    }
}
