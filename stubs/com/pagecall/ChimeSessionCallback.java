/*
 * Stand-in for the Pagecall Android SDK's answer to "!!Pagecall.media.chimeSession$"
 * (com.pagecall:pagecall-android-sdk, not served here): when the page runs a chime media session,
 * the view's volume keys drive the music stream and audio goes to communication mode.
 */
package com.pagecall;

import android.content.Context;
import android.media.AudioManager;
import android.webkit.ValueCallback;

public class ChimeSessionCallback implements ValueCallback<String> {

    private final PagecallWebView webView;
    private final Context context;

    public ChimeSessionCallback(PagecallWebView webView, Context context) {
        this.webView = webView;
        this.context = context;
    }

    @Override
    public void onReceiveValue(String value) {
        if ("true".equals(value)) {
            webView.setChime(true);
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }
    }
}
