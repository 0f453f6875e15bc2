/*
 * Logs every throwable it receives through AppLogger.error; it can be passed wherever an error
 * callback is expected.
 */
package com.syvorio.nfmiddle.client.activity.view.fragment.childmanagement

import com.syvorio.nfmiddle.client.util.AppLogger

internal object InitErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        AppLogger.error(throwable)
    }
}
