package com.syvorio.nfmiddle.client.component

import com.syvorio.nfmiddle.client.R

/**
 * 로그아웃 API 에러 처리 클래스
 *
 * @property callback 로그아웃 처리 후 콜백
 * @property loginManager LoginManager
 */
class ApiErrorHandlerCallback(
    private val callback: (Int, String?, Throwable?) -> Unit,
    private val loginManager: LoginManager
) : (Throwable) -> Unit {
    // ========================
    //  Override Methods
    // ========================
    override fun invoke(error: Throwable) {
        // A failed logout request reports 400 through the callback; logout() is not run on this
        // path.
        callback(400, error.message ?: loginManager.context.getString(R.string.error_in_server), error)
    }
}
