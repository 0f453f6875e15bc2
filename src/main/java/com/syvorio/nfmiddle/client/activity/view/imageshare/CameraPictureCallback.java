package com.syvorio.nfmiddle.client.activity.view.imageshare;

import android.hardware.Camera;

/**
 * Holds no state; the image bytes and camera pass straight through, with no activity reference.
 */
public final class CameraPictureCallback implements Camera.PictureCallback {
    public final void onPictureTaken(byte[] data, Camera camera) {
        // Nothing to do: the camera screen's raw-picture callback is empty.
    }
}
