package com.syvorio.nfmiddle.client.activity.view.imageshare;

import android.hardware.Camera;

/**
 * Holds no state; the shutter event goes to a static handler with no activity reference.
 */
public final class CameraShutterCallback implements Camera.ShutterCallback {
    public final void onShutter() {
        // Nothing to do: the camera screen's shutter callback is empty.
    }
}
