/*
 * Receives results from the androidx Activity Result API and routes them by selector. 0 passes the
 * ActivityResult to ImageShareActivity.onGalleryResult; any other value passes it to
 * MiddleGalleryActivity.onDetailResult. The stored CommonActivity must be the subclass matching
 * the selector, or the cast fails when the result is delivered.
 */
package com.syvorio.nfmiddle.client.activity.view.imageshare;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.syvorio.nfmiddle.client.activity.CommonActivity;

public final class ImageShareResultCallback implements ActivityResultCallback {
    public final int selector;
    public final CommonActivity target;

    public ImageShareResultCallback(CommonActivity commonActivity, int selector) {
        this.selector = selector;
        this.target = commonActivity;
    }

    @Override
    public final void onActivityResult(Object obj) {
        int selector = this.selector;
        CommonActivity commonActivity = this.target;
        switch (selector) {
            case 0:
                ((ImageShareActivity) commonActivity).onGalleryResult((ActivityResult) obj);
                return;
            default:
                ((MiddleGalleryActivity) commonActivity).onDetailResult((ActivityResult) obj);
                return;
        }
    }
}
