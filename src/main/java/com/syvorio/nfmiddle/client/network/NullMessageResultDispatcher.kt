/*
 * Routes a status code, body text and optional error to the holder's callbacks. A
 * GenericApiException outranks the status and reaches failCallBack with a null body. Otherwise
 * status 200 calls successCallBack(data), and any other status calls failCallBack(data, error).
 * Unset callbacks are logged, not thrown.
 */
package com.syvorio.nfmiddle.client.network

import com.syvorio.nfmiddle.client.util.AppLogger

class NullMessageResultDispatcher(private val holder: CallbackHolder) :
    (Int, String?, Throwable?) -> Unit {

    override operator fun invoke(statusCode: Int, data: String?, error: Throwable?) {

        if (error is GenericApiException) {
            if (holder.failCallBack == null) {
                AppLogger.instance.e(
                    "failCallBack not isInitialized. Add Listener to setFailListener "
                )
            } else {
                holder.failCallBack?.invoke(null, error)
            }
        } else if (statusCode == 200) {
            if (holder.successCallBack != null) {
                holder.successCallBack?.invoke(data)
            } else {
                AppLogger.instance.e(
                    "successCallBack not isInitialized. Add Listener to setSuccessListener "
                )
            }
        } else {
            if (holder.failCallBack == null) {
                AppLogger.instance.e(
                    "failCallBack not isInitialized. Add Listener to setFailListener "
                )
            } else {
                // Unlike the GenericApiException branch, the body is kept, so status 500 with body
                // "e" passes ("e", error).
                holder.failCallBack?.invoke(data, error)
            }
        }
    }
}
