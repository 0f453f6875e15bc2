/*
 * Stand-in for the Pagecall Android SDK's NativeBridge (com.pagecall:pagecall-android-sdk, not served
 * here): the bridge between the room page in the web view and the SDK's native media code. Answers to
 * the page's requests run on its handler (the main looper) in its web view; reject tells the page, as an
 * "error" event, of a failure that no request id can answer.
 */
package app.media;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.pagecall.WebViewEmitter;

import org.json.JSONObject;

public class NativeBridge {

    public final WebView webView;
    public final Handler handler = new Handler(Looper.getMainLooper());
    private final WebViewEmitter emitter;

    public NativeBridge(WebView webView) {
        this.webView = webView;
        this.emitter = new WebViewEmitter(webView);
    }

    public void reject(String name, String message) {
        emitter.rawEmit("error", "{\"name\":" + JSONObject.quote(name) + ",\"message\":" + JSONObject.quote(message) + "}", null);
    }
}
