/*
 * Click listener that forwards a click to the activity's R.id.iv_gallery view through
 * performClick, so both controls run the same handler.
 */
package com.syvorio.nfmiddle.client.activity.view.imageshare;

import android.view.View;

import com.syvorio.nfmiddle.client.R;

public final class ImageShareSaveClickListener implements View.OnClickListener {
    public final boolean flag;
    public final ImageShareActivity activity;

    public ImageShareSaveClickListener(ImageShareActivity imageShareActivity, boolean flag) {
        this.activity = imageShareActivity;
        this.flag = flag;
    }

    public final void onClick(View view) {
        this.activity.findViewById(R.id.iv_gallery).performClick();
    }
}
