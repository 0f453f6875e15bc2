/*
 * Sends status 200 to the holder's successCallBack with the body, and every other status, 201
 * included, to failCallBack with body and error. The error's type is never checked, so a
 * GenericApiException with status 200 still counts as success. An unset callback is only logged.
 */
package com.syvorio.nfmiddle.client.network

import com.syvorio.nfmiddle.client.util.AppLogger

class ResultDispatcher(private val holder: CallbackHolder) : (Int, String?, Throwable?) -> Unit {

    override operator fun invoke(statusCode: Int, data: String?, error: Throwable?) {

        if (statusCode == 200) {
            if (holder.successCallBack != null) {
                holder.successCallBack?.invoke(data)
            } else {
                AppLogger.instance.e(
                    "successCallBack not isInitialized. Add Listener to setSuccessListener "
                )
            }
        } else {
            if (holder.failCallBack != null) {
                holder.failCallBack?.invoke(data, error)
            } else {
                AppLogger.instance.e(
                    "failCallBack not isInitialized. Add Listener to setFailListener "
                )
            }
        }
    }
}
