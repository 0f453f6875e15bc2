/*
 * Hosts the app's MiddleWebView and exposes navigation, script calls, cache clearing and reload to
 * its activity. Each operation looks the web view up in the fragment's view again and does nothing
 * when it is absent. initWebView, run from init once the view exists, sets up the web view with
 * the activity, installs the long-click handler, then tells the registered listener that setup is
 * done, so setListener must come before view creation for that notice to arrive.
 */
package com.syvorio.nfmiddle.client.activity.view.fragment;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.syvorio.nfmiddle.client.R;
import com.syvorio.nfmiddle.client.activity.ViewLongClickHandler;
import com.syvorio.nfmiddle.client.activity.view.MiddleWebView;
import com.syvorio.nfmiddle.client.util.AppLogger;

import kotlin.jvm.internal.Intrinsics;

public final class WebFragment extends BaseFragment {
    private final String TAG = "MIDDLE.WebFragment";
    /**
     * Optional; when null, initWebView skips the completion notice.
     */
    private WebViewListener webViewListener;

    public interface WebViewListener {
        void completedInit();
    }

    public WebFragment() {
        super(R.layout.fragment_web);
    }

    private final void initWebView() {
        View view = getView();
        MiddleWebView middleWebView = view.findViewById(R.id.view_webView);
        if (middleWebView != null) {
            FragmentActivity requireActivity = requireActivity();
            Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
            middleWebView.init(requireActivity, false);
        }
        View view2 = getView();
        MiddleWebView middleWebView2 = view2.findViewById(R.id.view_webView);
        if (middleWebView2 != null) {
            middleWebView2.setOnLongClickListener(new ViewLongClickHandler(6));
        }

        WebViewListener listener = this.webViewListener;
        if (listener != null) {
            listener.completedInit();
        }
    }

    /**
     * Long-click entry point; returning true tells Android the long click was handled, so the web
     * view's own long-press handling does not run.
     */
    public static boolean handleLongClick(View view) {
        return onWebViewLongClick(view);
    }

    // Long clicks on the web view are consumed without further action.
    private static final boolean onWebViewLongClick(View view) {
        return true;
    }

    public void callJavascriptFunction(String str) {
        Intrinsics.checkNotNullParameter(str, "action");
        View view = getView();
        MiddleWebView middleWebView = view.findViewById(R.id.view_webView);
        if (middleWebView != null) {
            middleWebView.executeJsFunction(str);
        }
    }

    public void clearCache() {
        View view = getView();
        MiddleWebView middleWebView = view.findViewById(R.id.view_webView);
        if (middleWebView != null) {
            middleWebView.clearCache();
        }
    }

    public void clearCacheAll() {
        View view = getView();
        MiddleWebView middleWebView = view.findViewById(R.id.view_webView);
        if (middleWebView != null) {
            middleWebView.clearCacheAll();
        }
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    public String getCurrentUrl() {
        MiddleWebView middleWebView = getMiddleWebView();
        String url = middleWebView.getUrl();
        // Falls back to "home" when the web view has loaded no page and reports no URL.
        return url != null ? url : "home";
    }

    public MiddleWebView getMiddleWebView() {
        return getView().findViewById(R.id.view_webView);
    }

    @Override
    public void init() {
        initWebView();
    }

    /**
     * This overload and the String one run the same setup as init(); calling any of them again
     * re-initialises the web view, re-installs the long-click handler and notifies the listener a
     * second time.
     */
    public final void init(FragmentActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "act");
        initWebView();
    }

    /**
     * The target is logged before the lookup, so it appears in the log even when no web view is
     * found.
     */
    public final void goTarget(String str) {
        Intrinsics.checkNotNullParameter(str, "target");
        AppLogger.instance.log(new Object[]{"goTarget(): ".concat(str)});
        View view = getView();
        MiddleWebView middleWebView = view.findViewById(R.id.view_webView);
        if (middleWebView != null) {
            middleWebView.loadUrl(str);
        }
    }

    public final void init(String str) {
        Intrinsics.checkNotNullParameter(str, "target");
        initWebView();
    }

    /**
     * The page counts as home when the current URL equals homeUrl exactly or homeUrl plus one
     * trailing slash: homeUrl "/app" matches "/app" and "/app/", while "/app/" does not match
     * "/app".
     */
    public final boolean isHome(String str) {
        Intrinsics.checkNotNullParameter(str, "homeUrl");
        AppLogger appLogger = AppLogger.instance;
        Object[] objArr = new Object[1];
        StringBuilder sb = new StringBuilder();
        sb.append("isHome(): homeUrl = ");
        sb.append(str);
        sb.append(", CurrentUrl = ");
        View view = getView();
        MiddleWebView middleWebView = view.findViewById(R.id.view_webView);
        objArr[0] = sb.append(middleWebView != null ? middleWebView.getUrl() : null).toString();
        appLogger.log(objArr);
        View view2 = this.getView();
        MiddleWebView middleWebView2 = view2.findViewById(R.id.view_webView);
        // With no web view the current URL is null, and since homeUrl is non-null both comparisons
        // come out false.
        if (Intrinsics.areEqual(str, middleWebView2 != null ? middleWebView2.getUrl() : null)) {
            return true;
        }
        MiddleWebView middleWebView3 = getView().findViewById(R.id.view_webView);
        return Intrinsics.areEqual(str + "/", middleWebView3 != null ? middleWebView3.getUrl() : null);
    }

    @Override
    public void onBackPressed() {
        AppLogger.instance.log("Fragment: onBackPressed(): CanGoBack() = "
                + ((MiddleWebView) getView().findViewById(R.id.view_webView)).canGoBack());
        View view = getView();
        MiddleWebView middleWebView = view.findViewById(R.id.view_webView);
        // Only steps back inside the web view's history; at its first page the press is absorbed
        // and nothing else happens, because the callback stays enabled and the activity never sees
        // it.
        if (middleWebView != null && middleWebView.canGoBack()) {
            View view2 = getView();
            MiddleWebView middleWebView2 = view2.findViewById(R.id.view_webView);
            if (middleWebView2 != null) {
                middleWebView2.goBack();
            }
        }
    }

    @Override
    public void onBackStackChanged() {
    }

    public final void reload() {
        View view = getView();
        MiddleWebView middleWebView = view.findViewById(R.id.view_webView);
        if (middleWebView != null) {
            middleWebView.reload();
        }
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public final void setListener(WebViewListener webViewListener2) {
        Intrinsics.checkNotNullParameter(webViewListener2, "listener");
        this.webViewListener = webViewListener2;
    }
}
