package com.syvorio.nfmiddle.client.component

import com.syvorio.nfmiddle.client.model.ResModelBase
import io.reactivex.disposables.CompositeDisposable
import kotlin.jvm.internal.Ref
import preference.AppPreferences

/**
 * 자동 로그인 성공 콜백 클래스
 *
 * @property loginManager LoginManager
 * @property callback 로그인 처리 후 콜백
 * @property compositeDisposable Rx CompositeDisposable
 */
class AutoSignInSuccessHandler(
    private val loginManager: LoginManager,
    private val callback: (Int, String?, Throwable?) -> Unit,
    private val compositeDisposable: Ref.ObjectRef<CompositeDisposable>,
) : (ResModelBase<*>) -> Unit {
    // ========================
    //  Override Methods
    // ========================
    override fun invoke(response: ResModelBase<*>) {
        // Uses the stored memberId, empty if never saved, and mode 2, unlike the 0 or 1 from
        // SignInSuccessHandler.
        loginManager.handleSignInResponse(
            response,
            AppPreferences.prefs.getString("memberId", "")!!,
            2,
            callback
        )
        // The container is read through the ref at call time, so it may be set after this handler
        // is built.
        compositeDisposable.element.dispose()
    }
}
