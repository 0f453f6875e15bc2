/*
 * Keyboard-state helper for an activity's web view. It attaches a touch listener to the web view
 * and a global-layout listener to the first child of the activity's content frame, and passes this
 * helper to both. It also reports the visible window height of that root. keyboardVisible starts
 * true and lastHeight starts at -1, and neither is changed here.
 */
package com.syvorio.nfmiddle.client.component;

import android.graphics.Rect;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import base.BaseActivity;

import com.syvorio.nfmiddle.client.activity.view.MiddleWebView;
import com.syvorio.nfmiddle.client.activity.view.menu.GlobalLayoutDispatcher;
import com.syvorio.nfmiddle.client.activity.view.menu.TypedTouchListener;

import kotlin.jvm.internal.Intrinsics;

public final class KeyboardHeightHelper {
    public final View anchorView;
    public final BaseActivity activity;
    public float scale;
    public final ScrollView scrollView;
    public final WebView webView;
    public final View rootView;
    public boolean keyboardVisible;
    public final int keyboardThreshold;
    public int lastHeight;

    public KeyboardHeightHelper(BaseActivity baseActivity, MiddleWebView middleWebView, ScrollView scrollView, View view) {
        Intrinsics.checkNotNullParameter(baseActivity, "activity");
        this.activity = baseActivity;
        this.webView = middleWebView;
        this.scrollView = scrollView;
        this.anchorView = view;
        this.keyboardThreshold = 100;
        this.lastHeight = -1;
        this.keyboardVisible = true;
        middleWebView.setOnTouchListener(new TypedTouchListener(2, this));
        // The cast requires android.R.id.content to be a FrameLayout. Its first child is null when
        // no content view has been set yet, and then no layout listener is added.
        View rootView = ((FrameLayout) baseActivity.findViewById(android.R.id.content)).getChildAt(0);
        this.rootView = rootView;
        if (rootView != null) {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutDispatcher(4, this));
        }
    }

    public final int getVisibleFrameHeight() {
        Rect rect = new Rect();
        View view = this.rootView;
        if (view != null) {
            view.getWindowVisibleDisplayFrame(rect);
        }
        // With a frame from top 63 to bottom 1200 the result is 1137. With a null rootView the
        // Rect stays at zero on every side and the result is 0.
        return rect.bottom - rect.top;
    }

}
