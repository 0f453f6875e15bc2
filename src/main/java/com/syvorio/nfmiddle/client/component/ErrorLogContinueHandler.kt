package com.syvorio.nfmiddle.client.component

import com.syvorio.nfmiddle.client.util.AppLogger

/**
 * 에러 발생 시 콜백을 호출한 뒤 에러를 출력하는 클래스
 *
 * @property callback 콜백
 */
class ErrorLogContinueHandler(
    private val callback: (Boolean) -> Unit
) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        // Errors never stop the flow: the callback gets true before anything is logged.
        callback(true)

        AppLogger.error(e)
    }
}
