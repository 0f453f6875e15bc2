/*
 * Camera.PictureCallback that forwards the captured bytes and camera to one of two callbacks held
 * by MiddleCameraActivity. Selector 0 goes to getMPicture() and any other value to
 * getPictureCallbackAfterR(). The getter runs at capture time, so whichever callback the activity
 * holds then is used.
 */
package com.syvorio.nfmiddle.client.activity.view.imageshare;

import android.hardware.Camera;

public final class MiddleCameraPictureCallback implements Camera.PictureCallback {
    public final int selector;
    public final MiddleCameraActivity target;

    public MiddleCameraPictureCallback(MiddleCameraActivity middleCameraActivity, int selector) {
        this.selector = selector;
        this.target = middleCameraActivity;
    }

    public final void onPictureTaken(byte[] data, Camera camera) {
        int selector = this.selector;
        MiddleCameraActivity middleCameraActivity = this.target;
        switch (selector) {
            case 0:
                middleCameraActivity.getMPicture().onPictureTaken(data, camera);
                return;
            default:
                middleCameraActivity.getPictureCallbackAfterR().onPictureTaken(data, camera);
                return;
        }
    }
}
