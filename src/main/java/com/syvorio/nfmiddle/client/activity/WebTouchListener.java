/*
 * Touch listener that uses its construction code to pick a static handler. Code 0 sends touches to
 * OnlineReadingRoomActivity's banner handler, and any other code sends them to MiddleWebView. The
 * handler's boolean decides whether the touch is consumed.
 */
package com.syvorio.nfmiddle.client.activity;

import android.view.MotionEvent;
import android.view.View;

import com.syvorio.nfmiddle.client.activity.view.MiddleWebView;

public final class WebTouchListener implements View.OnTouchListener {

    public final int action;

    public WebTouchListener(int action) {
        this.action = action;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.action) {
            case 0:
                return OnlineReadingRoomActivity.onBannerTouch(view, motionEvent);
            default:
                return MiddleWebView.onTouchUserAction(view, motionEvent);
        }
    }
}
