package api

import app.session.SessionHelper
import com.syvorio.nfmiddle.client.model.ResModelBase
import com.syvorio.nfmiddle.client.model.ResSimpleModel
import io.reactivex.Single
import okhttp3.RequestBody

/**
 * The service factory under the name the child-management click handlers use. The work is
 * SessionHelper's: createApiService builds the Retrofit service, requestWithBody posts the pad
 * lock number (PadLockApi.setPadLock).
 */
object ApiClient {
    @JvmStatic
    fun <T> create(cls: Class<T>, useWebHost: Boolean): T = SessionHelper.createApiService(cls, useWebHost)

    @JvmStatic
    fun setPadLockNumber(memberSeq: Int, body: RequestBody): Single<ResModelBase<ResSimpleModel>> =
        SessionHelper.requestWithBody(memberSeq, body)
}
