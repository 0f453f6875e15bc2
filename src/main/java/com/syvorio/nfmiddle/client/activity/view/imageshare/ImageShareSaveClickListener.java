package com.syvorio.nfmiddle.client.activity.view.imageshare;

import android.view.View;

/**
 * Going by the constructor, target holds the flag and targetOrSelector holds the activity.
 */
public final class ImageShareSaveClickListener implements View.OnClickListener {
    public final boolean target;
    public final ImageShareActivity targetOrSelector;

    public ImageShareSaveClickListener(ImageShareActivity imageShareActivity, boolean flag) {
        this.targetOrSelector = imageShareActivity;
        this.target = flag;
    }

    public final void onClick(View view) {
        // Every click passes the same flag and the fixed value 10.
        ImageShareActivity.setButtonClickListener$lambda3$lambda1(this.targetOrSelector, this.target, 10, view);
    }
}
