package com.syvorio.nfmiddle.client.activity.view.imageshare;

import android.view.View;

import com.syvorio.nfmiddle.client.R;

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
        this.targetOrSelector.findViewById(R.id.iv_gallery).performClick();
    }
}
