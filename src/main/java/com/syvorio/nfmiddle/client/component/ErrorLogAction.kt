/*
 * An Rx error consumer that logs the throwable and then disposes the CompositeDisposable held in
 * the shared reference, ending every subscription in it.
 */
package com.syvorio.nfmiddle.client.component

import com.syvorio.nfmiddle.client.util.AppLogger
import io.reactivex.disposables.CompositeDisposable
import kotlin.jvm.internal.Ref

/**
 * 오류를 기록한 뒤 구독을 해제하는 액션
 */
internal class ErrorLogAction(private val compositeDisposable: Ref.ObjectRef<CompositeDisposable>) : Function1<Throwable, Unit> {

    override fun invoke(p1: Throwable) {
      AppLogger.logError(p1)
      compositeDisposable.element.dispose()
    }
}
