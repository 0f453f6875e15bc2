/*
 * Holds, as constants on a singleton that cannot be built elsewhere, the URL scheme names that
 * MiddleWebViewClient hands to other apps.
 */
package com.syvorio.nfmiddle.client.activity.view.webview;

public final class WebScheme {
    public static final WebScheme INSTANCE;
    public static final String INTENT = "intent";
    public static final String MAILTO = "mailto";
    public static final String MARKET = "market";
    public static final String SMS = "sms";
    public static final String TEL = "tel";

    static {
        INSTANCE = new WebScheme();
    }

    private WebScheme() {
    }
}
