package com.syvorio.nfmiddle.client.activity.view.fragment.childmanagement

import com.syvorio.nfmiddle.client.util.AppLogger

/**
 * Only logs the error; the view is not updated.
 */
internal object InputLockNumberErrorHandler : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        AppLogger.logException(it)
    }
}
