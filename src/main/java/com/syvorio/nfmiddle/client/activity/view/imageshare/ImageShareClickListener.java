/*
 * Click listener for ImageShareActivity. Selector 0 sets the result code
 * MainActivity.RESULT_CODE_REMOVE_IMG before finishing, so the calling screen receives that code,
 * while 1, 2 and any other value just finish the activity.
 */
package com.syvorio.nfmiddle.client.activity.view.imageshare;

import android.view.View;

import com.syvorio.nfmiddle.client.activity.MainActivity;

public final class ImageShareClickListener implements View.OnClickListener {
    public final int selector;
    public final ImageShareActivity target;

    public ImageShareClickListener(ImageShareActivity imageShareActivity, int selector) {
        this.selector = selector;
        this.target = imageShareActivity;
    }

    public final void onClick(View view) {
        int selector = this.selector;
        ImageShareActivity imageShareActivity = this.target;
        switch (selector) {
            case 0:
                // setResult must come before finish, because the result is delivered to the caller
                // when the activity finishes.
                imageShareActivity.setResult(MainActivity.RESULT_CODE_REMOVE_IMG); imageShareActivity.finish();
                return;
            case 1:
                imageShareActivity.finish();
                return;
            case 2:
                imageShareActivity.finish();
                return;
            default:
                imageShareActivity.finish();
                return;
        }
    }
}
