package com.syvorio.nfmiddle.client.activity.view.fragment.childmanagement

import com.syvorio.nfmiddle.client.util.AppLogger

/**
 * Only logs the error; isFirstInit is not called here.
 */
internal object SetLockNumberErrorHandler : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        AppLogger.logException(it)
    }
}
