package com.syvorio.nfmiddle.client.util

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/** Observes the whole process (ProcessLifecycleOwner) and logs when the app comes to the foreground or goes to the background. */
class AppLifecycleObserver : DefaultLifecycleObserver {

    override fun onStart(owner: LifecycleOwner) {
        AppLogger.debug("App in foreground")
    }

    override fun onStop(owner: LifecycleOwner) {
        AppLogger.debug("App in background")
    }
}
