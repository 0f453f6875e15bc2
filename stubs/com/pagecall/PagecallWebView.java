/*
 * Stand-in for com.pagecall.PagecallWebView of the Pagecall Android SDK (com.pagecall:pagecall-android-sdk),
 * which is not served here. Only the members the app calls: load(...), setListener(...),
 * handleVolumeKeys(...). load opens the room page of the Pagecall service in this WebView; the
 * listener is kept but never called, since the SDK's page events (loaded, message, terminated)
 * come from the Pagecall page itself.
 */
package com.pagecall;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

import media.PagecallListener;
import media.PagecallMode;

public class PagecallWebView extends WebView {

    private static final String BASE_URL = "https://app.pagecall.com/";

    private PagecallListener listener;

    /** Set by the SDK when the page runs a chime media session; the volume keys then drive the music stream. */
    private boolean isChime = false;

    public PagecallWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }

    public PagecallWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }

    /** Opens https://app.pagecall.com/{meet|replay}?room_id=..&access_token=.. plus the query items. */
    public void load(String roomId, String accessToken, PagecallMode mode, HashMap<String, String> queryItems) {
        Uri.Builder builder = Uri.parse(BASE_URL + mode.toString()).buildUpon()
                .appendQueryParameter("room_id", roomId)
                .appendQueryParameter("access_token", accessToken);
        for (Map.Entry<String, String> item : queryItems.entrySet()) {
            builder.appendQueryParameter(item.getKey(), item.getValue());
        }
        loadUrl(builder.build().toString());
    }

    void setChime(boolean chime) {
        this.isChime = chime;
    }

    public void setListener(PagecallListener listener) {
        this.listener = listener;
    }

    /** Volume keys adjust the music stream while a chime session runs; true when the key was used. */
    public boolean handleVolumeKeys(int keyCode, KeyEvent event) {
        if (!isChime) {
            return false;
        }
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
            return true;
        }
        return false;
    }
}
