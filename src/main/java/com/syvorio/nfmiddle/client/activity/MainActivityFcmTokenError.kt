/*
 * Handles a failed FCM token registration by logging the throwable; the saved token stays as it
 * was.
 */
package com.syvorio.nfmiddle.client.activity

import com.syvorio.nfmiddle.client.util.AppLogger

internal object MainActivityFcmTokenError:Function1<Throwable , Unit>{
    override operator fun invoke(throwable: Throwable)
    {
        AppLogger.instance.logError(throwable)
    }

}
