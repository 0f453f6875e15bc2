package session

import android.app.Activity
import com.syvorio.nfmiddle.client.MiddleApplication
import com.syvorio.nfmiddle.client.util.AppLogger
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Obtains the server session id: requests the session context (common/getRedisContext on the API's
 * web host, as AccountApi declares it) and keeps the MID_SESSION_ID cookie it sets in
 * MiddleApplication.sessionId, then runs [callback] on the main
 * thread. The callback also runs when the request fails (the id then stays as it was), so the
 * start flow always goes on.
 */
class SessionIdRequester(activity: Activity, callback: () -> Unit) {

    init {
        Single.fromCallable { requestSessionId() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { sessionId ->
                    if (sessionId.isNotEmpty()) {
                        MiddleApplication.sessionId = sessionId
                    }
                    AppLogger.debug("[${activity.localClassName}] sessionId = ${MiddleApplication.sessionId}")
                    callback()
                },
                { error ->
                    AppLogger.logError(error)
                    callback()
                }
            )
    }

    /** The MID_SESSION_ID value of the answer's Set-Cookie headers, "" when there is none. */
    private fun requestSessionId(): String {
        val host = System.getProperty("backend.url") ?: "https://web.backend.example/"
        val request = Request.Builder().url(host + "common/getRedisContext").build()
        OkHttpClient().newCall(request).execute().use { response ->
            for (cookie in response.headers("Set-Cookie")) {
                val pair = cookie.substringBefore(';').trim()
                if (pair.startsWith("MID_SESSION_ID=")) {
                    return pair.substringAfter('=')
                }
            }
        }
        return ""
    }
}
