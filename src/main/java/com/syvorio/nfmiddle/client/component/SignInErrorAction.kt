/*
 * Maps any sign-in failure to code 400 with the throwable's message, or a generic server error
 * string when it has none, and passes the throwable on. Nothing is disposed here.
 */
package com.syvorio.nfmiddle.client.component

import com.syvorio.nfmiddle.client.R
import com.syvorio.nfmiddle.client.network.CacheResultDispatcher
import java.net.HttpURLConnection

/**
 * 로그인 요청 실패 시 오류 메시지를 콜백으로 전달한다.
 */
internal class SignInErrorAction(
    cb: CacheResultDispatcher, private val loginManager: LoginManager) : Function1<Throwable, Unit> {

    private val callback: (Int, String, Throwable?) -> Unit = cb

    override fun invoke(p1: Throwable) {
      callback(HttpURLConnection.HTTP_BAD_REQUEST, p1.message ?: loginManager.context.getString(R.string.error_in_server), p1)
    }
}
