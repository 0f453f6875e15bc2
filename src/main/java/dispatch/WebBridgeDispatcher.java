package dispatch;

import android.app.Activity;

import com.syvorio.nfmiddle.client.activity.WebBridgeTaskRunnable;
import com.syvorio.nfmiddle.client.activity.view.webview.WebBridgeCallTask;

/**
 * Hops a web bridge call from the WebView's JavaBridge thread to the UI thread of the bridge's
 * activity. The code picks the post that runs there: WebBridgeTaskRunnable for calls without a
 * payload, WebBridgeCallTask for calls that carry the page's text.
 */
public final class WebBridgeDispatcher {

    private WebBridgeDispatcher() {
    }

    public static void sendCode(int code, Activity activity) {
        activity.runOnUiThread(new WebBridgeTaskRunnable(code));
    }

    public static void sendCodeWithData(String data, int code, Activity activity) {
        // WebBridgeCallTask takes (argument, selector).
        activity.runOnUiThread(new WebBridgeCallTask(data, code));
    }
}
