package com.syvorio.nfmiddle.client.component

import com.syvorio.nfmiddle.client.model.ResModelBase
import io.reactivex.disposables.CompositeDisposable
import kotlin.jvm.internal.Ref

/**
 * 로그인 성공 콜백 클래스
 *
 * @property loginManager LoginManager
 * @property id 로그인 아이디
 * @property isCheckedAutoSignIn 자동로그인 여부
 * @property callback 로그인 처리 후 콜백
 * @property compositeDisposable Rx CompositeDisposable
 */
class SignInSuccessHandler(
    private val loginManager: LoginManager,
    private val id: String,
    private val isCheckedAutoSignIn: Boolean,
    private val callback: (Int, String?, Throwable?) -> Unit,
    private val compositeDisposable: Ref.ObjectRef<CompositeDisposable>
): (ResModelBase<*>) -> Unit {
    // ========================
    //  Override Methods
    // ========================
    override fun invoke(response: ResModelBase<*>) {
        // Mode is 1 when auto sign-in was checked, else 0; the auto sign-in handlers pass 2 with
        // the stored memberId.
        loginManager.handleSignInResponse(
            response,
            id,
            if (isCheckedAutoSignIn) 1 else 0,
            callback
        )
        // Read through the ref at call time, so the container may be assigned after this handler
        // is created.
        compositeDisposable.element.dispose()
    }
}
