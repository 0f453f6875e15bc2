/*
 * Long-click listener whose construction code selects a static handler on one of several web or
 * study screens. The handler's boolean is returned unchanged: true tells Android the long click
 * was consumed, and false lets normal long-click handling continue.
 */
package com.syvorio.nfmiddle.client.activity;

import android.view.View;

import com.syvorio.nfmiddle.client.activity.view.MiddleWebView;
import com.syvorio.nfmiddle.client.activity.view.fragment.SubWebFragment;
import com.syvorio.nfmiddle.client.activity.view.fragment.WebFragment;

public final class ViewLongClickHandler implements View.OnLongClickListener {

    public final int action;

    public ViewLongClickHandler(int action) {
        this.action = action;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        // Codes 0 to 5 each have a handler, and any other value goes to
        // WebFragment.handleLongClick.
        switch (this.action) {
            case 0:
                return FullWebActivity.onWebViewLongClick(view);
            case 1:
                return OnlineReadingRoomActivity.onBannerLongClick(view);
            case 2:
                return StudyActivity.consumeTouch(view);
            case 3:
                return SubWebActivity.onWebViewLongClick(view);
            case 4:
                return MiddleWebView.consumeLongClick(view);
            case 5:
                return SubWebFragment.consumeLongClick(view);
            default:
                return WebFragment.handleLongClick(view);
        }
    }
}
