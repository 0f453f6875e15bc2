/*
 * Turns a status code, body text and optional error into a call on one of the dispatcher's two
 * callbacks. A GenericApiException is checked before the status, so it fails the call whatever the
 * code. Otherwise only status 200 reaches successCallBack. Every failure path hands failCallBack a
 * null body, and an unset callback is only logged, never thrown.
 */
package com.syvorio.nfmiddle.client.network

import com.syvorio.nfmiddle.client.util.AppLogger

class NetworkErrorCallback(
    private val dispatcher: CallbackDispatcher
) : (Int, String?, Throwable?) -> Unit {

    override operator fun invoke(statusCode: Int, data: String?, error: Throwable?) {

        if (error != null && error is GenericApiException) {
            if (dispatcher.failCallBack == null) {
                AppLogger.instance.e(
                    "failCallBack not isInitialized. Add Listener to setFailListener "
                )
            } else {
                dispatcher.failCallBack!!.invoke(null, error)
            }
        } else {
            if (statusCode == 200) {
                if (dispatcher.successCallBack != null) {
                    dispatcher.successCallBack!!.invoke(data)
                } else {
                    AppLogger.instance.e(
                        "successCallBack not isInitialized. Add Listener to setSuccessListener "
                    )
                }
            } else {
                if (dispatcher.failCallBack == null) {
                    AppLogger.instance.e(
                        "failCallBack not isInitialized. Add Listener to setFailListener "
                    )
                } else {
                    // The response body is dropped here too, so status 404 with body "x" still
                    // yields failCallBack(null, error).
                    dispatcher.failCallBack!!.invoke(null, error)
                }
            }
        }
    }
}
