/*
 * Steers the app's WebView. It hands intent, market, tel, mailto and sms links to other apps, and
 * carries the MID_SESSION_ID session between the WebView cookie store and
 * MiddleApplication.sessionId. Page start and finish are reported on the shared LiveData buses.
 * onPageStarted pushes any held session into the cookie and raises either the loading flag or a
 * no-network flag. onPageFinished lowers the loading flag and reads the session from cookies if
 * none is held. When baseUrl finishes, it also turns a pending gotoMenu code into one WebUrl event
 * for the main screen.
 */
package com.syvorio.nfmiddle.client.activity.view.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syvorio.nfmiddle.client.MiddleApplication;
import com.syvorio.nfmiddle.client.activity.LiveDataEventWrapper;
import com.syvorio.nfmiddle.client.activity.MainDataBusKt;
import com.syvorio.nfmiddle.client.model.MainEventModel;
import com.syvorio.nfmiddle.client.model.MainEventType;
import com.syvorio.nfmiddle.client.plancoach.common.dialog.DialogUtils;
import com.syvorio.nfmiddle.client.util.AppLogger;

import java.net.URISyntaxException;
import java.util.Iterator;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

public final class MiddleWebViewClient extends WebViewClient {
    /**
     * Used to start outside activities and to look up launch intents for packages.
     */
    private final Context context;

    public MiddleWebViewClient(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    /**
     * Scans the cookies for url, split on ";", and stores the value of the first entry that
     * contains MID_SESSION_ID. If there is no cookie or no entry matches, sessionId stays as it
     * was.
     */
    private final void getSessionInCookie(String url) {
        String cookie = CookieManager.getInstance().getCookie(url);
        if (cookie != null) {
            Iterator it = StringsKt.split(cookie, new String[]{";"}, false, 0).iterator();
            while (it.hasNext()) {
                String entry = (String) it.next();
                // The match is case-sensitive and may sit anywhere in the entry; the first match
                // ends the scan.
                if (StringsKt.contains(entry, "MID_SESSION_ID", false)) {
                    // Entries keep the space that followed ";", but splitting on "=" leaves it in
                    // the name part, so " MID_SESSION_ID=xyz" yields "xyz".
                    MiddleApplication.sessionId = (String) StringsKt.split(entry, new String[]{"="}, false, 0).get(1);
                    return;
                }
            }
        }
    }

    /**
     * True means the link was handed to other apps and the WebView skips this URL. A null or unlisted scheme
     * returns false and loads normally.
     */
    private final boolean processWebInterface(WebView webView, Uri uri, String url, WebResourceRequest webResourceRequest) {
        try {
            String scheme = uri.getScheme();
            // Switching on a null String would throw a NullPointerException, so a scheme-less URI
            // skips the switch here and returns false below.
            if (scheme != null) {
                switch (scheme) {
                    case "intent": {
                        Intent intent = parseBrowsableIntent(uri.toString());
                        String pkg = intent.getPackage();
                        // Falls back to a plain VIEW of the original URI when the parsed intent
                        // names no package, or when the package manager gives no launch intent for
                        // that package.
                        if ((pkg != null ? this.context.getPackageManager().getLaunchIntentForPackage(pkg) : null) == null) {
                            intent = new Intent("android.intent.action.VIEW");
                            intent.setData(uri);
                        }
                        this.context.startActivity(intent);
                        return true;
                    }
                    // mailto, like sms below, breaks out of the switch to reach the shared SENDTO
                    // start after it.
                    case "mailto":
                        break;
                    case "market":
                        // market links are parsed the same way but started without checking for a
                        // package.
                        this.context.startActivity(parseBrowsableIntent(uri.toString()));
                        return true;
                    case "sms":
                        break;
                    case "tel": {
                        // DIAL opens the dialer with the number filled in; it does not place the
                        // call.
                        Intent intent = new Intent("android.intent.action.DIAL");
                        intent.setData(uri);
                        this.context.startActivity(intent);
                        return true;
                    }
                    default:
                        return false;
                }
                // Reached only by mailto and sms. SENDTO with the same URI lets a mail or
                // messaging app compose the message.
                this.context.startActivity(new Intent("android.intent.action.SENDTO", Uri.parse(uri.toString())));
                return true;
            }
            return false;
        } catch (ActivityNotFoundException notFound) {
            // No app on the device takes the link: it is dropped and the page stays.
            return true;
        } catch (Throwable thrown) {
            // Any other failure, such as a URISyntaxException from Intent.parseUri, is rethrown
            // unchecked and leaves shouldOverrideUrlLoading.
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    public void onPageFinished(WebView webView, String str) {
        Intrinsics.checkNotNullParameter(webView, "view");
        Intrinsics.checkNotNullParameter(str, "url");
        super.onPageFinished(webView, str);
        AppLogger appLogger = AppLogger.instance;
        StringBuilder sb = new StringBuilder("MiddleWebViewClient.onPageFinished  url: ");
        sb.append(str);
        appLogger.debug(sb.toString());
        // The session is read only while none is held, so once captured it is not replaced from
        // later cookies.
        if (MiddleApplication.sessionId == null) {
            getSessionInCookie(str);
        }
        // setValue is allowed here because WebViewClient callbacks arrive on the main thread. This
        // lowers the ShowLoading flag that onPageStarted raised.
        WebViewDataKt.getWebBridgeEvent().setValue(new LiveDataEventWrapper<>(new kotlin.Pair<>("ShowLoading", "false")));
        // A pending value fires only when baseUrl (with or without its trailing "/") finishes
        // loading. It is cleared before use, so it fires once.
        if (MiddleApplication.gotoMenu != null && Intrinsics.areEqual(StringsKt.removeSuffix(str, "/"), StringsKt.removeSuffix(MiddleApplication.baseUrl, "/"))) {
            // Copied before the static field is cleared two lines down, so the code is not lost.
            String gotoMenu = MiddleApplication.gotoMenu;
            if (gotoMenu == null) {
                gotoMenu = "";
            }
            MiddleApplication.gotoMenu = null;
            // AI_LIB is consumed, because the field was already cleared, but it posts no event.
            if (!Intrinsics.areEqual(gotoMenu, "AI_LIB")) {
                MainEventModel mainEventModel = new MainEventModel();
                // Builds the event type by round-tripping WebUrl's integer value through fromInt.
                mainEventModel.setType(MainEventType.Companion.fromInt(MainEventType.WebUrl.getValue()));
                mainEventModel.setTarget(null);
                String targetUrl = "";
                // Each known menu code maps to a fixed absolute URL; for example MY_PLAN opens the
                // studyPlan page.
                switch (gotoMenu) {
                    case "MY_QNA":
                        targetUrl = "https://smartall-mid-web.syvorio.com/mypage?viewType=tab3";
                        break;
                    case "AI_ENG":
                        targetUrl = "https://smartall-mid-web.syvorio.com/aime?UP_MENU_CD=AISTUDY&MENU_CD=ENGM";
                        break;
                    case "E-TEST":
                        targetUrl = "https://smartall-mid-web.syvorio.com/testzone?UP_MENU_CD=TESTL&MENU_CD=ETST";
                        break;
                    case "MY_PLAN":
                        targetUrl = "https://smartall-mid-web.syvorio.com/mystudy/studyPlan?FROM_CD=TOTL";
                        break;
                    case "STUDYROOM":
                        targetUrl = "https://smartall-mid-web.syvorio.com/referenceRoom?FROM_CD=TOTL";
                        break;
                    case "AI_MATH":
                        targetUrl = "https://smartall-mid-web.syvorio.com/aime?UP_MENU_CD=AISTUDY&MENU_CD=MATH";
                        break;
                }
                // An unknown code leaves targetUrl empty. An empty URI has no host, so the event opens
                // baseUrl itself.
                Uri uri = Uri.parse(targetUrl);
                // Each URL in the table above has a host, so only an unknown code takes this
                // branch.
                if (uri.getHost() == null) {
                    StringBuilder urlBuilder = new StringBuilder();
                    urlBuilder.append(MiddleApplication.baseUrl);
                    urlBuilder.append(targetUrl);
                    targetUrl = urlBuilder.toString();
                }
                else {
                    targetUrl = uri.toString();
                    Intrinsics.checkNotNullExpressionValue(targetUrl, "uri.toString()");
                }
                mainEventModel.setUrl(targetUrl);
                // Posts the navigation event to the main action bus for its observers.
                MainDataBusKt.getMainAction().setValue(new LiveDataEventWrapper<>(mainEventModel));
            }
        }
        webView.invalidate();
    }

    @Override
    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(webView, "view");
        Intrinsics.checkNotNullParameter(str, "url");
        // Before each load, the held session is written as a MID_SESSION_ID cookie on baseUrl, so
        // the page request can carry it.
        if (MiddleApplication.sessionId != null) {
            CookieManager.getInstance().setCookie(MiddleApplication.baseUrl, "MID_SESSION_ID=" + MiddleApplication.sessionId);
        }
        // Without network, the superclass call, the log and the started-page event are skipped,
        // and only NetworkNotAvailable is posted; nothing here stops the load.
        if (DialogUtils.isNetworkAvailable()) {
            super.onPageStarted(webView, str, bitmap);
            AppLogger appLogger = AppLogger.instance;
            final StringBuilder sb = new StringBuilder("MiddleWebViewClient.onPageStarted url: ");
            sb.append(str);
            appLogger.debug(sb.toString());
            // Publishes the starting URL to the main bus, then raises the loading flag that
            // onPageFinished lowers.
            MainDataBusKt.getWebStartedPageUrl().setValue(new LiveDataEventWrapper<>(str));
            WebViewDataKt.getWebBridgeEvent().setValue(new LiveDataEventWrapper<>(new kotlin.Pair<>("ShowLoading", "true")));
            return;
        }
        WebViewDataKt.getWebBridgeEvent().setValue(new LiveDataEventWrapper<>(new kotlin.Pair<>("NetworkNotAvailable", "true")));
    }

    /**
     * Logs the WebView's current URL rather than the requested one, then lets processWebInterface
     * decide; returning true cancels the WebView's own load of the request.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        Intrinsics.checkNotNullParameter(webView, "view");
        Intrinsics.checkNotNullParameter(webResourceRequest, "request");
        final AppLogger instance = AppLogger.instance;
        final StringBuilder sb = new StringBuilder("MiddleWebViewClient.shouldOverrideUrlLoading: ");
        sb.append(webView.getUrl());
        instance.debug(sb.toString());
        final Uri url = webResourceRequest.getUrl();
        Intrinsics.checkNotNullExpressionValue(url, "uri");
        final String string = url.toString();
        Intrinsics.checkNotNullExpressionValue(string, "uri.toString()");
        return this.processWebInterface(webView, url, string, webResourceRequest);
    }

    // Parses a web link into an intent that may only reach browsable activities.
    private static Intent parseBrowsableIntent(String uri) throws URISyntaxException {
        Intent intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // Clearing the component and selector drops any explicit target the link named, so only
        // intent filters decide which app receives it.
        intent.setComponent(null);
        intent.setSelector(null);
        // Masks out the four URI grant flags, so the started activity gets no read, write,
        // persistable or prefix URI grant from this app.
        intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
        return intent;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Erasure makes the cast to T unchecked at runtime, so the original exception is thrown
        // unchanged. The RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
