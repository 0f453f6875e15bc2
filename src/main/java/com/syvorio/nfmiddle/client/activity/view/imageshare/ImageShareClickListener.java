package com.syvorio.nfmiddle.client.activity.view.imageshare;

import android.view.View;

/**
 * Routes clicks on ImageShareActivity: 0 is remove, 1 is the root view, and 2 or any other value
 * reach the two back handlers.
 */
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
                ImageShareActivity.onRemoveClick$lambda2(imageShareActivity, view);
                return;
            case 1:
                ImageShareActivity.onRootClick$lambda4(imageShareActivity, view);
                return;
            // Selector 2 and the default both serve onShareBackClick but call different handlers,
            // so they cannot be merged.
            case 2:
                ImageShareActivity.onShareBackClick$lambda5(imageShareActivity, view);
                return;
            default:
                ImageShareActivity.onShareBackClick$lambda6(imageShareActivity, view);
                return;
        }
    }
}
