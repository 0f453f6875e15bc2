package com.syvorio.nfmiddle.client.network

import com.syvorio.nfmiddle.client.util.AppLogger

class CacheResultDispatcher(private val request: IntentRequest) : (Int, String, Throwable?) -> Unit {

    /**
     * Only status 200 takes the first branch. Every other code, including other 2xx codes, goes to
     * failureHandler together with data and error.
     */
    override operator fun invoke(statusCode: Int, data: String, error: Throwable?) {

        if (statusCode == 200) {
            if (request.successHandler != null) {
                request.successHandler?.invoke(data)
            } else {
                // A missing handler is logged, not thrown, so the result is dropped.
                AppLogger.instance.e("successCallBack not isInitialized. Add Listener to setSuccessListener ")
            }
        } else {
            if (request.failureHandler != null) {
                request.failureHandler?.invoke(data, error)
            } else {
                AppLogger.instance.e("failCallBack not isInitialized. Add Listener to setFailListener ")
            }
        }

    }
}
