/*
 * Stand-in for com.pagecall.PagecallWebView of the Pagecall Android SDK (com.pagecall:pagecall-android-sdk),
 * which is not served here. Only the members the app calls: load(...), setListener(...),
 * handleVolumeKeys(...). load opens the room page of the Pagecall service in this WebView. The page
 * reports its events through the "pagecallAndroidBridge" JavaScript interface, as it does to the SDK:
 * postMessage('{"action": "loaded" | "message" | "terminated", "payload": ...}'), which reach the
 * listener on the main thread. When the page has loaded, the view asks it whether it runs a chime media
 * session (ChimeSessionCallback), as the SDK does. A message with a "requestId" is a request of the page,
 * its action the method asked for: the SDK's media code in app/media answers it by that id
 * (NativeResponseHandler), the audio devices for "getAudioDevices", an error for a method it lacks.
 */
package com.pagecall;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.media.AudioDevice;
import app.media.CallSession;
import app.media.NativeBridge;
import app.media.NativeResponseHandler;
import media.PagecallListener;
import media.PagecallMode;
import media.PagecallTerminated;

public class PagecallWebView extends WebView {

    private static final String BASE_URL = "https://app.pagecall.com/";

    private PagecallListener listener;

    /** The call's media side, which answers the page's requests (made at the first request). */
    private CallSession callSession;

    /** Set by the SDK when the page runs a chime media session; the volume keys then drive the music stream. */
    private boolean isChime = false;

    public PagecallWebView(Context context) {
        super(context);
        init();
    }

    public PagecallWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        addJavascriptInterface(new PageBridge(), "pagecallAndroidBridge");
    }

    /**
     * Opens https://app.pagecall.com/{meet|replay}?room_id=..&access_token=.. plus the other query
     * items.
     */
    public void load(String roomId, String accessToken, PagecallMode mode, HashMap<String, String> queryItems) {
        Uri.Builder builder = Uri.parse(BASE_URL + mode.toString()).buildUpon()
                .appendQueryParameter("room_id", roomId)
                .appendQueryParameter("access_token", accessToken);
        for (Map.Entry<String, String> item : queryItems.entrySet()) {
            if (!item.getKey().equals("room_id") && !item.getKey().equals("access_token")) {
                builder.appendQueryParameter(item.getKey(), item.getValue());
            }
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

    /** The page's messages; the page calls it on its own thread. */
    private final class PageBridge {
        @JavascriptInterface
        public void postMessage(String message) {
            post(() -> dispatch(message));
        }
    }

    private void dispatch(String message) {
        try {
            JSONObject event = new JSONObject(message);
            switch (event.optString("action")) {
                case "loaded":
                    evaluateJavascript("!!Pagecall.media.chimeSession$", new ChimeSessionCallback(this, getContext()));
                    if (listener != null) {
                        listener.onLoaded();
                    }
                    break;
                case "message":
                    if (listener != null) {
                        listener.onMessage(event.optString("payload"));
                    }
                    break;
                case "terminated":
                    if (listener != null) {
                        listener.onTerminated(new PagecallTerminated());
                    }
                    break;
                default:
                    if (event.has("requestId")) {
                        answer(event.getString("requestId"), event.optString("action"));
                    }
                    break;
            }
        } catch (JSONException e) {
            // not a page event
        }
    }

    private void answer(String requestId, String method) {
        if (callSession == null) {
            callSession = new CallSession(new NativeBridge(this));
        }
        NativeResponseHandler handler = new NativeResponseHandler(callSession, requestId, method);
        if ("getAudioDevices".equals(method)) {
            AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            handler.accept(null, AudioDevice.gson.toJson(AudioDevice.fromAudioDeviceInfos(audioManager.getDevices(AudioManager.GET_DEVICES_ALL))));
        } else {
            handler.accept(new UnsupportedOperationException("unsupported method " + method), null);
        }
    }
}
