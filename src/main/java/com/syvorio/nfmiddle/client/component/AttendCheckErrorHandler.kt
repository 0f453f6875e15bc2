package com.syvorio.nfmiddle.client.component

import com.syvorio.nfmiddle.client.util.AppLogger
import preference.AppPreferences

/**
 * 출석 체크 API 에러 콜백 클래스
 *
 * @property keyTime 출석 체크 시간 저장 키
 */
class AttendCheckErrorHandler(
    private val keyTime: String
) : (Throwable) -> Unit {
    // ========================
    //  Override Methods
    // ========================
    override fun invoke(error: Throwable) {
        // A failed request resets the time to 0, the same as a non-"Y" answer.
        AppPreferences.prefs.edit().putLong(keyTime, 0L).apply()

        error.printStackTrace()
        AppLogger.error(error)
    }
}
