/*
 * Handles a failed child-care lock request by logging the throwable; nothing is rethrown.
 */
package com.syvorio.nfmiddle.client.activity

import com.syvorio.nfmiddle.client.util.AppLogger

internal object MainActivityChildCareLockError:Function1<Throwable , Unit>{
    override operator fun invoke(throwable: Throwable)
    {
        AppLogger.instance.logError(throwable)
    }
}
