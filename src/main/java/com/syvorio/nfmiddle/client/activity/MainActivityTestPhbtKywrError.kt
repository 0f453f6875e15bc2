/*
 * Error handler for the forbidden-keyword test request. It closes the loading dialog, disposes the
 * caller's subscriptions and logs the throwable. A failed dismiss is logged and does not stop the
 * dispose. The ObjectRef is read only when an error arrives, so it must be filled by then.
 */
package com.syvorio.nfmiddle.client.activity

import com.syvorio.nfmiddle.client.util.AppLogger
import io.reactivex.disposables.CompositeDisposable
import kotlin.jvm.internal.Ref
import progress.ProgressDialogHolder

internal class MainActivityTestPhbtKywrError(private val compositeDisposable:  Ref.ObjectRef<CompositeDisposable>):Function1<Throwable , Unit> {

    override operator fun invoke(throwable: Throwable) {
        try {
            // 로딩바 제거
            ProgressDialogHolder.progressDialog?.dismiss()
        } catch (e : Exception) {
            AppLogger.instance.logError(e)
        }

        compositeDisposable.element!!. dispose()
        AppLogger . instance . logError(throwable)
    }
}
