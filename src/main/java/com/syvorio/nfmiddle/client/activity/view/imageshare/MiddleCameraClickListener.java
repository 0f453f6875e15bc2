/*
 * Click listener for MiddleCameraActivity that redirects clicks by selector. 0 fires the btn_save
 * view's own click handler, 1 fires btn_cancel's, and any other value finishes the activity.
 * Reusing performClick keeps the save and cancel logic with their buttons.
 */
package com.syvorio.nfmiddle.client.activity.view.imageshare;

import android.view.View;

import com.syvorio.nfmiddle.client.R;

public final class MiddleCameraClickListener implements View.OnClickListener {
    public final int selector;
    public final MiddleCameraActivity target;

    public MiddleCameraClickListener(MiddleCameraActivity middleCameraActivity, int selector) {
        this.selector = selector;
        this.target = middleCameraActivity;
    }

    public final void onClick(View view) {
        int selector = this.selector;
        MiddleCameraActivity middleCameraActivity = this.target;
        switch (selector) {
            case 0:
                middleCameraActivity.findViewById(R.id.btn_save).performClick();
                return;
            case 1:
                middleCameraActivity.findViewById(R.id.btn_cancel).performClick();
                return;
            default:
                middleCameraActivity.finish();
                return;
        }
    }
}
