/*
 * Handles a sign-in response using the member id already stored in preferences. It passes ty 2, so
 * the auto sign-in flag stays as it is, then disposes the shared container.
 */
package com.syvorio.nfmiddle.client.component

import com.syvorio.nfmiddle.client.model.ResModelBase
import com.syvorio.nfmiddle.client.network.CacheResultDispatcher
import io.reactivex.disposables.CompositeDisposable
import kotlin.jvm.internal.Ref
import preference.AppPreferences

/**
 * 저장된 회원 아이디로 로그인 응답을 처리한 뒤 구독을 해제한다.
 */
internal class SignInSuccessAction(
    private val loginManager: LoginManager,
    cb: CacheResultDispatcher,
    private val compositeDisposable: Ref.ObjectRef<CompositeDisposable>) : Function1<ResModelBase<*>, Unit> {

    private val callback: (Int, String, Throwable?) -> Unit = cb

    override fun invoke(p1: ResModelBase<*>) {
        // A missing memberId key yields the empty default, so the !! does not throw in that case.
        val userId: String = AppPreferences.prefs.getString("memberId", "")!!
        LoginManager.handleSignInResponse(loginManager, p1, userId, 2, callback)
        compositeDisposable.element.dispose()
    }
}
