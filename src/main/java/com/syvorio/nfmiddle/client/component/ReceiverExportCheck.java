package com.syvorio.nfmiddle.client.component;

import android.os.Build;

/**
 * SDK check used when registering a receiver: from Android 13 (API 33) on, the export flag
 * has to be passed to registerReceiver.
 */
public final class ReceiverExportCheck {

    private ReceiverExportCheck() {
    }

    public static boolean requiresExportFlag() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }
}
