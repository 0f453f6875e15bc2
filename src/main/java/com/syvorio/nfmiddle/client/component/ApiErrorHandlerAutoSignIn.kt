package com.syvorio.nfmiddle.client.component

import com.syvorio.nfmiddle.client.R

/**
 * 자동 로그인 API 에러 처리 클래스
 *
 * @property callback 로그인 처리 후 콜백
 * @property loginManager LoginManager
 */
class ApiErrorHandlerAutoSignIn(
    private val callback: (Int, String?, Throwable?) -> Unit,
    private val loginManager: LoginManager
) : (Throwable) -> Unit {
    // ========================
    //  Override Methods
    // ========================
    override fun invoke(error: Throwable) {
        // Every failure is reported as 400; with no exception message the generic server error
        // text is used.
        callback(400, error.message ?: loginManager.context.getString(R.string.error_in_server), error)
    }
}
