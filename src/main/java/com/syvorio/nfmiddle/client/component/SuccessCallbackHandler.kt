package com.syvorio.nfmiddle.client.component

import com.syvorio.nfmiddle.client.model.ResModelBase
import io.reactivex.disposables.CompositeDisposable
import kotlin.jvm.internal.Ref

/**
 * 로그아웃 성공 콜백 클래스
 *
 * @property loginManager LoginManager
 * @property callback 로그아웃 처리 후 콜백
 * @property compositeDisposable Rx CompositeDisposable
 */
class SuccessCallbackHandler(
    private val loginManager: LoginManager,
    private val callback: (Int, String?, Throwable?) -> Unit,
    private val compositeDisposable: Ref.ObjectRef<CompositeDisposable>
) : (ResModelBase<*>) -> Unit {
    // ========================
    //  Override Methods
    // ========================
    override fun invoke(response: ResModelBase<*>) {
        // Local logout runs first and the callback last, so the caller sees 200 only after
        // logout() has returned.
        LoginManager.logout()
        compositeDisposable.element.dispose()
        callback(200, null, null)
    }
}
