package com.syvorio.nfmiddle.client.component

import com.syvorio.nfmiddle.client.model.ResModelBase
import com.syvorio.nfmiddle.client.model.ResSimpleModel
import com.syvorio.nfmiddle.client.util.AppLogger
import io.reactivex.disposables.CompositeDisposable
import preference.AppPreferences
import java.util.Locale

/**
 * 출석 체크 API 응답 콜백 클래스
 *
 * @property keyTime 출석 체크 시간 저장 키
 * @property compositeDisposable Rx CompositeDisposable
 */
class AttendCheckResponseHandler(
    private val keyTime: String,
    private val compositeDisposable: CompositeDisposable
) : (ResModelBase<*>) -> Unit {
    // ========================
    //  Override Methods
    // ========================
    override fun invoke(response: ResModelBase<*>) {
        AppLogger.debug("AttendCheck : ${(response.resp as ResSimpleModel?)?.success}")
        // Any answer but "Y", in any case, including a null resp or success, resets the time under
        // keyTime to 0.
        if ((response.resp as ResSimpleModel?)?.success?.uppercase(Locale.ROOT) != "Y") {
            AppPreferences.prefs.edit().putLong(keyTime, 0L).apply()
        }

        // Disposed after this single response.
        compositeDisposable.dispose()
    }
}
